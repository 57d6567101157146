/*
 * Stand-in for the Facebook SDK's Graph response; the callback reads the JSON object instead.
 */
package com.facebook;

public class GraphResponse {
}
