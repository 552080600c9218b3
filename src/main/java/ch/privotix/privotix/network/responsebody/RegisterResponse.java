package ch.privotix.privotix.network.responsebody;

/**
 * Reply of api/register and api/smsResend. The SMS code it names is for the phone alone, so the
 * app reads nothing of it: its arrival is what counts.
 */
public class RegisterResponse {
}
