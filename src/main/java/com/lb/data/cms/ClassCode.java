package com.lb.data.cms;

import java.io.Serializable;

/**
 * A class code, cached by code in classcode.
 */
public class ClassCode implements Serializable {
}
