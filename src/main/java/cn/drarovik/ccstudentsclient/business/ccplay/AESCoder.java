/*
 * Decrypts data with AES in CBC mode without padding, either from a byte array or from a file
 * written to an output path. Each path builds its key from the first 32 characters of the key
 * string, turned into bytes with the platform default charset, and uses the IV string's bytes,
 * which must come to 16. Because no padding is used, the encrypted length must be a multiple of 16
 * bytes. deEncode reads the whole file and calls desEncrypt, while deEncodeBlock streams the file
 * through one cipher in 256 KB chunks.
 */
package cn.drarovik.ccstudentsclient.business.ccplay;

import cn.drarovik.ccstudentsclient.common.utils.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCoder {

    /**
     * 解密数据
     *
     * @param input
     * @return
     */
    public static byte[] desEncrypt(byte input[], byte[] iv, String key) {
        // Any failure, such as a key shorter than 32 characters, an IV that is not 16 bytes or
        // input whose length is not a multiple of 16, is printed and turned into a null result, so
        // callers must check for null.
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // Non-ASCII characters encode to more than one byte each, so the 32 characters can
            // give a key longer than 32 bytes, which Cipher.init rejects.
            SecretKeySpec key_spec = new SecretKeySpec(key.substring(0, 32).getBytes(), "AES");
            IvParameterSpec iv_spec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, key_spec, iv_spec);
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分块解密文件
     *
     * @param idx       需要解密文件的路径
     * @param dfx       解密后输出文件的路径
     * @param iv        解密的IV
     * @param key       解密的密钥
     * @throws Exception
     */
    public static boolean deEncodeBlock(String idx, String dfx, String iv, String key) throws Exception {
        File ifh = new File(idx);
        FileOutputStream ofh = FileHelper.createFileOutputStream(dfx);
        // Decryption runs only when the input exists and an output stream was obtained; otherwise
        // any stream that was opened is closed and false is returned.
        if (ifh.exists()&& ofh != null) {
            FileInputStream ifstream = new FileInputStream(ifh);
            int i_length = ifstream.available();
            try {
                byte[] block_old = new byte[1024 * 256];     //256k
                // Integer division already drops the remainder; for example 614400 bytes give 2
                // full blocks covering 524288 bytes and a 90112-byte tail.
                int block_count = (int) Math.floor(i_length / (1024 * 256));  //块个数
                int block_idx = i_length % (1024 * 256);                //不足1块的字节数

                // One cipher spans all chunks, so CBC chaining carries across each update call;
                // starting a fresh cipher for each chunk would decrypt later chunks with the wrong
                // chaining value.
                Cipher cp = Cipher.getInstance("AES/CBC/NoPadding");
                SecretKeySpec key_spec = new SecretKeySpec(key.substring(0, 32).getBytes(), "AES");
                IvParameterSpec iv_spec = new IvParameterSpec(iv.getBytes());
                cp.init(Cipher.DECRYPT_MODE, key_spec, iv_spec);
                if (block_count > 0) {
                    for (int i = 0; i < block_count; i++) {
                        ifstream.read(block_old, 0, 1024 * 256);
                        ofh.write(cp.update(block_old));        //AES按CBC模式对256k文件内容解密
                        ofh.flush();
                    }
                }
                // doFinal only runs when there is a tail, and that tail must be a multiple of 16
                // bytes or doFinal throws; the exception is caught and the method then returns
                // false.
                if (block_idx > 0) {
                    byte[] tmps = new byte[block_idx];
                    ifstream.read(tmps, 0, block_idx);
                    ofh.write(cp.doFinal(tmps));//写入余量
                    ofh.flush();
                }
                System.out.println("*************** success *****************");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether decryption succeeds or fails, and exceptions are
                // not passed on from the try block.
                ifstream.close();
                if (ofh != null){
                    ofh.close();
                }
            }
        } else if (ofh != null) {
            ofh.close();
        }

        return false;
    }

    /**
     * 解密文件
     *
     * @param idx 需要解密文件的路径
     * @param dfx 解密后输出文件的路径
     * @throws Exception
     */
    public static boolean deEncode(String idx, String dfx, String iv, String key) throws Exception {
        byte[] encData;
        File ifh = new File(idx);
        if (ifh.exists()) {
            long i_length = ifh.length();
            FileInputStream ifh0 = new FileInputStream(ifh);
            // The whole file is held in memory at once, and the cast to int assumes the length
            // fits in an int.
            byte[] data = new byte[(int) i_length];
            ifh0.read(data, 0, (int) i_length);
            ifh0.close();

            // A null result here covers every cipher failure, and the method then returns before
            // the output file is opened.
            encData = desEncrypt(data, iv.getBytes(), key);
            if (encData == null) {
                return false;
            }
            // The output is only opened after decryption succeeds, so a failed decryption leaves
            // any existing output file untouched.
            FileOutputStream files = new FileOutputStream(dfx);
            try {
                files.write(encData);
            } finally {
                files.close();
            }
            System.out.println("*************** success *****************");
            return true;
        }
        // Returned when the input file does not exist or decryption fails.
        return false;
    }

    private static String getIv() {
        return "AES_IV_PLACEHOLDER";
    }

    private static String getKey() {
        return "AES_KEY_PLACEHOLDER";
    }
}
