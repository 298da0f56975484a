/*
 * The three HTTP methods a request may use.
 */
package com.dranelor.base.http;

/**
 * HTTP method of a Request.
 */
public enum RequestType {
    GET, POST, PUT
}
