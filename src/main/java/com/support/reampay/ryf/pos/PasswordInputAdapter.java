/*
 * Bridges the password dialog to transaction submission. On confirm it reports tip "0044", then
 * either submits an empty PIN unchanged or builds an 8-byte PIN block and XORs it with an 8-byte
 * block taken from the masked card number. It then triple-DES encrypts the result and stores it as
 * hex in owner.pin before calling SwiperPayment.submitTransaction. Both confirm paths and the
 * cancel path dismiss the dialog and clear owner.passwordDialog, so the next showPasswordDialog
 * builds a fresh one.
 */
package com.support.reampay.ryf.pos;

import android.text.TextUtils;

import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.dialog.PasswordInputListener;
import com.support.reampay.ryf.util.HexUtil;
import com.support.reampay.ryf.util.StringPair;

final class PasswordInputAdapter implements PasswordInputListener {
    final SwiperPayment owner;

    PasswordInputAdapter(SwiperPayment swiperPayment) {
        this.owner = swiperPayment;
    }


    @Override
    public void onPasswordInput(String password) {
        owner.callback.showTips("0044", "用户输入了密码");
        // An empty password skips the PIN block entirely, and submitTransaction sends the empty
        // pin value.
        if (TextUtils.isEmpty(password)) {
            owner.pin = password;
            SwiperPayment.submitTransaction(owner);
        } else {
            owner.pin = password;
            new StringPair(owner.pin, owner.request.getMaskedPAN());
            String cardNo = owner.request.getMaskedPAN();
            // 按 ANSI X9.8 组 PIN 块: 密码长度 + 压缩后的密码, 其余补 F
            byte[] pwdBytes = password.getBytes();
            byte[] pinBlock = new byte[8];
            // The length byte is fixed at 6 because PasswordInputDialog only forwards a non-empty
            // password of exactly 6 characters. Indexes 0 to 5 of pwdBytes therefore exist for
            // single-byte characters such as digits. Bytes 4 to 7 are -1, which is 0xFF.
            pinBlock[0] = 6;
            // Each call folds one pair of password bytes into a single block byte: characters 1
            // and 2 go into byte 1, 3 and 4 into byte 2, and 5 and 6 into byte 3.
            pinBlock[1] = HexUtil.combineNibbles(pwdBytes[0], pwdBytes[1]);
            pinBlock[2] = HexUtil.combineNibbles(pwdBytes[2], pwdBytes[3]);
            pinBlock[3] = HexUtil.combineNibbles(pwdBytes[4], pwdBytes[5]);
            pinBlock[4] = -1;
            pinBlock[5] = -1;
            pinBlock[6] = -1;
            pinBlock[7] = -1;
            HexUtil.toHexDump(pinBlock);
            // 卡号块: 取卡号去掉校验位后的右 12 位
            int length = cardNo.length();
            // For a 16-character PAN this is substring(3, 15): twelve characters, without the last
            // one. For a PAN shorter than 13, everything but the last character is taken, for
            // example 11 characters from a 12-character PAN, and the loop below pads the rest with
            // zero bytes.
            byte[] panBytes = cardNo.substring(length < 13 ? 0 : length - 13, length - 1).getBytes();
            byte[] panDigits = new byte[12];
            for (int i = 0; i < 12; i++) {
                panDigits[i] = i < panBytes.length ? panBytes[i] : (byte) 0;
            }
            byte[] panBlock = new byte[8];
            // With the first two bytes zero, the XOR leaves the length byte and the first password
            // pair unchanged.
            panBlock[0] = 0;
            panBlock[1] = 0;
            panBlock[2] = HexUtil.combineNibbles(panDigits[0], panDigits[1]);
            panBlock[3] = HexUtil.combineNibbles(panDigits[2], panDigits[3]);
            panBlock[4] = HexUtil.combineNibbles(panDigits[4], panDigits[5]);
            panBlock[5] = HexUtil.combineNibbles(panDigits[6], panDigits[7]);
            panBlock[6] = HexUtil.combineNibbles(panDigits[8], panDigits[9]);
            panBlock[7] = HexUtil.combineNibbles(panDigits[10], panDigits[11]);
            HexUtil.toHexDump(panBlock);
            byte[] xorBlock = new byte[8];
            for (int i = 0; i < 8; i++) {
                xorBlock[i] = (byte) (pinBlock[i] ^ panBlock[i]);
            }
            HexUtil.toHexDump(xorBlock);
            // The encryption below uses only the first 32 hex characters of the session key. Its
            // hex-encoded result overwrites the plain password in owner.pin before
            // submitTransaction reads that field.
            owner.signer = SdkConfig.getInstance().getHelper(SecureSigner.class);
            // 用会话密钥加密 PIN 块
            owner.pin = com.support.reampay.ryf.crypto.HexUtil.bytesToHex(SecureSigner.tripleDesEncrypt(
                    com.support.reampay.ryf.crypto.HexUtil.hexToBytes(SdkConfig.getInstance()
                    .getSessionKey().substring(0, 32)), xorBlock));
            SwiperPayment.submitTransaction(owner);
        }
        // Dismissal happens after submitTransaction returns.
        owner.passwordDialog.dismiss();
        owner.passwordDialog = null;
    }


    @Override
    public void onCancel() {
        // Cancelling submits nothing and leaves owner.pin as it was.
        owner.callback.showTips("0045", "用户取消了密码");
        owner.passwordDialog.dismiss();
        owner.passwordDialog = null;

    }
}
