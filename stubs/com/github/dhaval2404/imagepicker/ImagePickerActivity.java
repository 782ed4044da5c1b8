// Stand-in for dhaval2404's ImagePicker (not served): its screen, here the device's gallery and camera. It answers
// with a file: Uri of the newest picture in the device's Pictures folder, or with a cancel when there is none.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public class ImagePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(File::isFile);
        File newest = null;
        for (File picture : pictures == null ? new File[0] : pictures) {
            if (newest == null || picture.lastModified() > newest.lastModified()) newest = picture;
        }
        if (newest == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(newest)));
        }
        finish();
    }
}
