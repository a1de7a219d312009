// Stand-in for a TOTP code value of an outside crypto package (not served). The app builds one
// for a secret, a time and a digit count, and reads nothing from it.
package crypto.otp.util;

public class TotpCode {

    public TotpCode(String secret, long timeMs, int digits) {
    }
}
