/*
 * Loads a firmware image package from a directory. It reads the JSON descriptor, finds the image
 * file that the descriptor names, and checks the image's CRC16 against the descriptor. On a match
 * it copies the descriptor fields and the bytes into a PackageData stored in the PackageManager
 * singleton. Failed checks return quietly and IOExceptions are only printed, so callers learn the
 * outcome only by querying PackageManager.
 */
package com.valrevia.lock.valrevia.ble.zip;

import com.blankj.utilcode.util.LogUtils;
import com.common.utils.GsonUtil;
import com.valrevia.lock.valrevia.ble.util.NziotUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MyZipUtils {


    // Reads ver_info.json and the referenced bin file from the directory, and registers the image if its CRC matches
    public static void parsePackage(String dirPath) {

        String vfPath = dirPath + File.separator + "ver_info.json";
        LogUtils.d(vfPath);
        File vf = new File(vfPath);

        // A missing descriptor, or a directory with that name, ends the parse without registering
        // anything.
        if (!vf.exists() || !vf.isFile()) {
            return;//检查版本信息文件合法性
        }

        try {
            FileReader fr = new FileReader(vf);
            BufferedReader bufferedReader = new BufferedReader(fr);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line terminators, so each line gets a newline back before the
                // text is parsed.
                stringBuilder.append(line + "\n");
            }
            bufferedReader.close();

            String apInfo = stringBuilder.toString();
            LogUtils.d(apInfo);
            PackageInfo packageInfo = GsonUtil.fromJson(apInfo, PackageInfo.class);
            LogUtils.d(packageInfo.toString());

            String filePath = dirPath + File.separator + packageInfo.getBinFile();
            File file = new File(filePath);

            // Rejects binFile values such as "../other.bin" whose canonical path leaves the
            // descriptor's directory.
            if (!isInsideDir(vf.getAbsoluteFile().getParentFile(), file)) {
                return;
            }

            if (!file.exists() || !file.isFile()) {
                return;
            }

            RandomAccessFile rf = new RandomAccessFile(file, "r");

            int length = (int) rf.length();
            byte[] packageData = new byte[length];
            rf.read(packageData, 0, length);

            // Keeps only the low 16 bits so the result lies in 0..65535 and can equal the
            // descriptor's ImageCRC; a sign-extended -1 becomes 65535.
            int crc = NziotUtil.CRC16(packageData) & 0xFFFF;

            LogUtils.d("CRC: " + crc);

            rf.close();

            if (crc == packageInfo.getImageCRC()) {
                LogUtils.d("package found: " + dirPath + " and check OK!");

                PackageData pd = new PackageData();

                pd.setLockModel(packageInfo.getLockModel());
                pd.setHwVersion(packageInfo.getHwVersion());
                pd.setFwVersion(packageInfo.getFwVersion());
                pd.setImageSize(packageInfo.getImageSize());
                pd.setHwInfo(packageInfo.getHwInfo());
                pd.setImageCRC(packageInfo.getImageCRC());
                pd.setCustomerCode(packageInfo.getCustomerCode());

                pd.setData(packageData);

                // The key is fixed, so each successful parse replaces the image stored by the
                // previous one.
                PackageManager.getInstance().addPackageData("imageData", pd);

            }

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        if (dir == null) {
            return false;
        }
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as /pkg2/a.bin from matching base /pkg;
        // canonical paths also resolve ".." and symbolic links.
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
