/*
 * Stand-in for the app's native library libMBUtils, whose source is not here.
 * Cryptographer.encrypt(source, type) answers a keyed digest of the text with the key:
 * HMAC-SHA256 of source under the key type, in lowercase hex (OpenSSL's libcrypto).
 */
#include <jni.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>

JNIEXPORT jstring JNICALL Java_com_altetia_mbutils_Cryptographer_encrypt(JNIEnv *env, jclass cls,
        jstring source, jstring type) {
    const char *text = (*env)->GetStringUTFChars(env, source, NULL);
    const char *key = (*env)->GetStringUTFChars(env, type, NULL);
    unsigned char digest[EVP_MAX_MD_SIZE];
    unsigned int length = 0;
    char hex[2 * EVP_MAX_MD_SIZE + 1];

    HMAC(EVP_sha256(), key, (int) strlen(key), (const unsigned char *) text, strlen(text), digest, &length);
    for (unsigned int i = 0; i < length; i++) {
        static const char digits[] = "0123456789abcdef";
        hex[2 * i] = digits[digest[i] >> 4];
        hex[2 * i + 1] = digits[digest[i] & 0x0f];
    }
    hex[2 * length] = '\0';
    (*env)->ReleaseStringUTFChars(env, source, text);
    (*env)->ReleaseStringUTFChars(env, type, key);
    return (*env)->NewStringUTF(env, hex);
}
