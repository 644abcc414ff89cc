/*
 * Pairs two byte arrays; the constructor stores both references as given and the getters return
 * them uncopied.
 */
package app.qrcode;

final class BytePair {
    private final byte[] first;
    private final byte[] second;

    BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return this.first;
    }

    public byte[] getSecond() {
        return this.second;
    }
}
