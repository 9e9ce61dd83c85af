// Stand-in for the LINE SDK 5.x (LINE's sign-in service; not served).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, INTERNAL_ERROR
}
