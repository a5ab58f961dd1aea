/*
 * An empty class with no fields, methods or behaviour.
 */
package com.garsatix.on.utils;

public class BGABadgeInit {
}
