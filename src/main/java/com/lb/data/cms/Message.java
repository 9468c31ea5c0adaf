package com.lb.data.cms;

import java.io.Serializable;

/**
 * A ship-country, currency or language message of the international caches.
 */
public class Message implements Serializable {
}
