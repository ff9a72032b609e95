/*
 * Immutable value holding one installation response: uri, fid, refresh token, auth token and
 * response code. Equality and hashing follow the values, not identity. A response code of 0 is
 * treated as unset, and nonzero codes are compared and hashed through CommonUtils.
 */
package com.cyrovo.ui;

public final class InstallationResponse extends BaseInstallationResponse {
    public final String uri;
    public final String fid;
    public final String refreshToken;
    public final AuthToken authToken;
    public final int responseCode;

    public InstallationResponse(String uri, String fid, String refreshToken, AuthToken authToken, int responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        // The response code is printed as its name from ResponseCodeNames rather than as a number.
        return CommonUtils.newBuilder("InstallationResponse{uri=").append(uri).append(", fid=").append(fid)
                .append(", refreshToken=").append(refreshToken).append(", authToken=").append(authToken)
                .append(", responseCode=").append(ResponseCodeNames.toName(responseCode)).append("}")
                .toString();
    }

    @Override
    public AuthToken getAuthToken() {
        return authToken;
    }

    @Override
    public String getFid() {
        return fid;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The comparison goes through the base type's getters, so any BaseInstallationResponse
        // holding the same values counts as equal, not just this class.
        if (!(o instanceof BaseInstallationResponse)) {
            return false;
        }
        BaseInstallationResponse other = (BaseInstallationResponse) o;
        if (!(uri == null ? other.getUri() == null : uri.equals(other.getUri()))) {
            return false;
        }
        if (!(fid == null ? other.getFid() == null : fid.equals(other.getFid()))) {
            return false;
        }
        if (!(refreshToken == null ? other.getRefreshToken() == null : refreshToken.equals(other.getRefreshToken()))) {
            return false;
        }
        if (!(authToken == null ? other.getAuthToken() == null : authToken.equals(other.getAuthToken()))) {
            return false;
        }
        int otherCode = other.getResponseCode();
        // A zero code equals only zero. Nonzero codes are compared by CommonUtils.codesEqual.
        return responseCode == 0 ? otherCode == 0 : CommonUtils.codesEqual(responseCode, otherCode);
    }

    @Override
    public int hashCode() {
        // Each field's hash, with null counting as 0, is XORed into the running value, which is
        // then multiplied by 1000003. A zero code adds nothing, matching how equals treats zero.
        int hash = ((uri == null ? 0 : uri.hashCode()) ^ 1000003) * 1000003;
        hash = (hash ^ (fid == null ? 0 : fid.hashCode())) * 1000003;
        hash = (hash ^ (refreshToken == null ? 0 : refreshToken.hashCode())) * 1000003;
        hash = (hash ^ (authToken == null ? 0 : authToken.hashCode())) * 1000003;
        return hash ^ (responseCode != 0 ? CommonUtils.codeHashCode(responseCode) : 0);
    }
}
