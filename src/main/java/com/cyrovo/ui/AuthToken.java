/*
 * Wraps one token string as a value: two wrappers of the same string, or both of null, compare and
 * hash alike.
 */
package com.cyrovo.ui;

import java.util.Objects;

/**
 * The auth token an installation response carries; equal tokens are equal.
 */
public final class AuthToken {
    public final String token;

    public AuthToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets a null token equal another null token.
        return o instanceof AuthToken && Objects.equals(token, ((AuthToken) o).token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(token);
    }

    @Override
    public String toString() {
        return "AuthToken{token=" + token + "}";
    }
}
