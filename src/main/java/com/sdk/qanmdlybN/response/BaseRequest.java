package com.sdk.qanmdlybN.response;

/**
 * Base of the classes that talk to the SDK server.
 */
public abstract class BaseRequest {
}
