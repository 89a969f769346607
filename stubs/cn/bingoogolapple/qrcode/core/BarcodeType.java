/* Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core), a camera scanner that no registry serves:
 * the kinds of code a scanner looks for; the app only asks for all of them. */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL
}
