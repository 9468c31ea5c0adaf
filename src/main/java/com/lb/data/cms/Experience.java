package com.lb.data.cms;

import java.io.Serializable;

/**
 * A site's experience, cached by site name in cms-experience.
 */
public class Experience implements Serializable {
}
