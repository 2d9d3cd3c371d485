/*
 * Empty package-private class with no fields or methods.
 */
package com.app.http;

class HttpServicePlaceholder {
}
