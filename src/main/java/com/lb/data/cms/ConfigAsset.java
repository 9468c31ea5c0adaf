package com.lb.data.cms;

import java.io.Serializable;

/**
 * A config asset, cached by environment|mediaType in cms-configasset.
 */
public class ConfigAsset implements Serializable {
}
