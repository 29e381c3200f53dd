package com.sdk.qanmdlybN.response;

import org.json.JSONObject;

/**
 * A server answer: state carries code and msg, data the payload. Both stay null when the request
 * failed or the answer was not JSON.
 */
public class Response {
    public JSONObject state;
    public JSONObject data;

    @Override
    public String toString() {
        return "Response{state=" + state + ", data=" + data + '}';
    }
}
