/*
 * Stand-in for cwac-security (not served as a jar): one finding about a custom permission.
 */
package com.commonsware.cwac.security;

public class PermissionLint {
}
