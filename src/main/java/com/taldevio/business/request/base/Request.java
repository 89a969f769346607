/*
 * Empty class with no fields, methods or declared behaviour.
 */
package com.taldevio.business.request.base;

public class Request {
}
