/*
 * The possible results of a permission check: granted, denied or not found.
 */
package com.garsatix.on.permission;

enum Permissions {
    /** 表示用户已授予权限。 **/
    GRANTED,
    /** 表示用户拒绝了授予该权限的请求。 **/
    DENIED,
    NOT_FOUND
}
