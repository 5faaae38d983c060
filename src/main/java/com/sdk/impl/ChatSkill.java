package com.sdk.impl;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.util.zip.CRC32;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class ChatSkill {

    /**
     * 计算文件的md5
     *
     * @param file 文件
     * @return 如果成功，返回MD5的16进制的文本；否则，返回NULL
     */
    public static String md5OfFile(File file) {
        String r = null;

        try {
            if (file != null && file.exists()) {
                FileInputStream config = new FileInputStream(file);
                byte[] md5 = md5Digest(config);
                config.close();
                if (md5 == null) {
                    return null;
                }

                r = toHex(md5);
            }
        } catch (Throwable cfg) {
            return null;
        }

        return r;
    }

    public static String md5Hex(byte[] bytes) {
        return bytes == null ? null : md5Hex(bytes, 0, bytes.length);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer hexStr = new StringBuffer();
        int num;
        if (bytes != null) {
            for (int i = 0; i < bytes.length; ++i) {
                num = bytes[i];
                hexStr.append(String.format("%02x", new Object[]{Byte.valueOf((byte) num)}));
            }
        }

        return hexStr.toString();
    }

    /**
     * URL编码，并将空格编码为%20
     */
    public static String urlEncode(String value, String charset) throws UnsupportedEncodingException {
        String encoded = URLEncoder.encode(value, charset);
        return TextUtils.isEmpty(encoded) ? encoded : encoded.replace("+", "%20");
    }

    /**
     * 将指定的字符串转换为MD5，然后将转换后的字符串转为16进制的文本。
     *
     * @param str 字符串
     * @return 如果成功，返回MD5的16进制的文本；否则，返回NULL
     */
    public static String md5Hex(String str) {
        String r = null;

        if (str != null) {
            byte[] md5 = md5Digest(str);
            if (md5 != null) {
                r = toHex(md5);
            }
        }

        return r;
    }

    public static byte[] sha1Digest(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        if (!TextUtils.isEmpty(text)) {
            byte[] bytes = text.getBytes("utf-8");
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(bytes);
            return digest.digest();
        } else {
            return null;
        }
    }

    /**
     * 获取Cipher
     *
     * @param transformation 传入加密模式
     * @param provider       传入一个名字，这个名字代表着一个特定的加密提供者
     * @return Cipher实例
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws NoSuchProviderException
     */
    private static Cipher getCipher(String transformation, String provider) throws NoSuchAlgorithmException,
            NoSuchPaddingException, NoSuchProviderException {
        Cipher cipher = null;
        /**
         * 安全保护类
         * 获取特定加密方式的提供者
         */
        if (!TextUtils.isEmpty(provider)) {
            try {
                Provider providerInstance = Security.getProvider(provider);
                if (providerInstance != null) {
                    cipher = Cipher.getInstance(transformation, providerInstance);
                }
            } catch (Throwable ignored) {
            }
        }
        if (cipher == null) {
            cipher = Cipher.getInstance(transformation, provider);
        }

        return cipher;
    }

    /**
     * 将MD5的二进制转换为16进制的文本。例如，将MD5的二进制[0x11, 0x22, 0x33, 0x44,...]转换为：11223344...
     *
     * @param digest 字符串的MD5。
     * @return 返回16进制的文本。
     */
    private static String toHex(byte[] digest) {
        StringBuffer hexStr = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            hexStr.append(String.format("%02x", digest[i]));
        }
        return hexStr.toString();
    }

    /**
     * AES解密：使用AES128算法
     *
     * @param key     密码
     * @param content 解密内容
     * @return 解密后的文本
     */
    public static String aesDecryptString(String key, byte[] content) throws UnsupportedEncodingException {
        String ret = null;
        if (null != key && null != content) {
            byte[] raw = aesDecrypt(key.getBytes("UTF-8"), content);
            ret = new String(raw, "UTF-8");
        }
        return ret;
    }

    /**
     * AES加密：密钥取key的UTF-8字节前16位，明文以空格补齐到16字节的整数倍。
     *
     * @param key     密码
     * @param content 明文
     * @return 加密后的数据
     */
    public static byte[] aesEncryptPadded(String key, String content) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (TextUtils.isEmpty(key) || content == null) {
            return null;
        }

        //密钥字符串转换为UTF-8字节
        byte[] inputBytes = key.getBytes("utf-8");

        byte[] keyBytes = new byte[16];
        //取前16字节作为密钥，不足补0
        System.arraycopy(inputBytes, 0, keyBytes, 0, Math.min(inputBytes.length, 16));

        // 按UTF-8字节长度计算需补齐的空格数
        int vPadding = 16 - content.getBytes("UTF-8").length % 16;
        StringBuilder builder = new StringBuilder(content);

        for (int i = 0; i < vPadding; i++) {
            //使用空格来填充
            builder.append(" ");
        }

        byte[] kt = builder.toString().getBytes("UTF-8");
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = getCipher("AES/ECB/NoPadding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

        return cipher.doFinal(kt);
    }


    /**
     * 计算输入数据的MD5信息。
     *
     * @param data 原字符串。
     * @return 如果成功，返回MD5信息；否则，返回NULL
     */
    public static byte[] md5Digest(String data) {
        byte[] r = null;

        if (data != null) {
            try {
                // 字符串对应的字节。
                byte[] bytes = data.getBytes("utf-8");
                r = md5Digest(bytes, 0, bytes.length);
            } catch (Throwable t) {
                Logger.getInstance().log(t);
            }
        }

        return r;
    }

    public static String crc32Hex(byte[] input) {

        CRC32 crc32 = new CRC32();
        crc32.update(input);
        long d = crc32.getValue();
        StringBuilder buf = new StringBuilder();
        buf.append(String.format("%02x", (byte) (d >>> 56) & 0xff));
        buf.append(String.format("%02x", (byte) (int) (d >>> 48) & 0xff));
        buf.append(String.format("%02x", (byte) (int) (d >>> 40) & 0xff));
        buf.append(String.format("%02x", (byte) (int) (d >>> 32) & 0xff));
        buf.append(String.format("%02x", (byte) (int) (d >>> 24) & 0xff));
        buf.append(String.format("%02x", (byte) (int) (d >>> 16) & 0xff));
        buf.append(String.format("%02x", (byte) (int) (d >>> 8) & 0xff));
        buf.append(String.format("%02x", (byte) (int) d & 0xff));
        while (buf.length() > 1 && buf.charAt(0) == '0') {
            buf = buf.deleteCharAt(0);
        }
        return buf.toString().toLowerCase();
    }

    /**
     * 计算字节的的MD5信息。
     *
     * @param bytes 字节数组。
     * @param off   开始位置。
     * @param len   长度。
     * @return 如果成功，返回MD5信息；否则，返回NULL
     */
    public static byte[] md5Digest(byte[] bytes, int off, int len) {
        byte[] r = null;

        if (bytes != null) {
            try {
                InputStream stream = new ByteArrayInputStream(bytes, off, len);

                try {
                    byte[] buffer = new byte[1024];
                    // 消息摘要。MD5，这一编码值是以消息为基础，不同消息的编码值各不相同，如果消息发生且只发生了一个比特值的变化，则它的编码值一定不同。
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    int c;
                    while ((c = stream.read(buffer)) != -1) {
                        md5.update(buffer, 0, c);
                    }

                    r = md5.digest();
                } catch (Throwable t) {
                    Logger.getInstance().log(t);
                }

                stream.close();
            } catch (Throwable t) {
                Logger.getInstance().log(t);
            }
        }

        return r;
    }

    /**
     * 计算字节的的MD5信息后转换为16进制。
     *
     * @param bytes 字节数组。
     * @param off   开始位置。
     * @param len   长度。
     * @return 如果成功，返回MD5信息；否则，返回NULL
     */
    public static String md5Hex(byte[] bytes, int off, int len) {
        byte[] md5 = md5Digest(bytes, off, len);
        return md5 != null ? toHex(md5) : null;
    }

    /**
     * AES加密
     *
     * @param md5   密码
     * @param input 明文
     * @return 加密后的数据
     */
    public static byte[] aesEncrypt(byte[] md5, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            ShortBufferException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(md5, "AES");
        Cipher cipher = getCipher(StringTable.getString(6), "BC");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encryptBytes = new byte[cipher.getOutputSize(input.length)];
        int ptsize = cipher.update(input, 0, input.length, encryptBytes, 0);
        cipher.doFinal(encryptBytes, ptsize);
        return encryptBytes;
    }

    public static void aesDecryptStream(String key, InputStream inputStream, OutputStream decryptStream)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            NoSuchPaddingException {
        if (key == null) {
            return;
        }
        aesDecryptStream(key.getBytes("UTF-8"), inputStream, decryptStream);
    }

    public static void aesDecryptStream(byte[] key, InputStream inputStream, OutputStream decryptStream)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            NoSuchPaddingException {
        if (key == null || inputStream == null || decryptStream == null) {
            return;
        }
        byte[] raw = new byte[16];
        System.arraycopy(key, 0, raw, 0, Math.min(key.length, 16));

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = getCipher(StringTable.getString(6), "BC");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
        byte[] buf = new byte[1024];
        int read;
        while ((read = cipherInputStream.read(buf)) != -1) {
            decryptStream.write(buf, 0, read);
        }
        decryptStream.flush();
    }


    /**
     * 计算输入流的MD5信息。
     *
     * @param stream 输入流。
     * @return 如果成功，返回MD5信息；否则，返回NULL
     */
    public static byte[] md5Digest(InputStream stream) {
        byte[] r = null;

        if (stream == null) {
            return r;
        }

        try {
            byte[] buffer = new byte[1024];

            MessageDigest md5 = MessageDigest.getInstance("MD5");

            int c;

            while ((c = stream.read(buffer)) != -1) {
                md5.update(buffer, 0, c);
            }

            r = md5.digest();
        } catch (Throwable t) {
        }

        return r;
    }


    /**
     * AES加密：使用AES128算法
     *
     * @param key     密码
     * @param content 明文
     * @return 加密后的数据
     */
    public static byte[] aesEncrypt(String key, String content) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        if (null == key || null == content) {
            return null;
        }
        byte[] keyBytes = key.getBytes("UTF-8");
        byte[] raw = new byte[16];
        System.arraycopy(keyBytes, 0, raw, 0, Math.min(keyBytes.length, 16));

        byte[] inputBytes = content.getBytes("UTF-8");

        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");

        String transformation = StringTable.getString(6);
        String provider = "BC";
        Cipher cipher = getCipher(transformation, provider);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encryptBytes = new byte[cipher.getOutputSize(inputBytes.length)];
        int ptsize = cipher.update(inputBytes, 0, inputBytes.length, encryptBytes, 0);
        cipher.doFinal(encryptBytes, ptsize);

        return encryptBytes;
    }

    /**
     * AES解密：使用AES128算法
     *
     * @param key   密码
     * @param input 解密内容
     * @return 解密后的数据
     */
    public static byte[] aesDecrypt(byte[] key, byte[] input) {
        byte[] ret = null;
        try {
            if (null != key && null != input) {
                // 取密码的前16字节，不足补0
                byte[] raw = new byte[16];
                System.arraycopy(key, 0, raw, 0, Math.min(key.length, 16));

                SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = getCipher(StringTable.getString(7), "BC");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                byte[] decryptedBytes = new byte[cipher.getOutputSize(input.length)];
                int ptsize = cipher.update(input, 0, input.length, decryptedBytes, 0);
                cipher.doFinal(decryptedBytes, ptsize);

                ret = decryptedBytes;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

        return ret;
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
