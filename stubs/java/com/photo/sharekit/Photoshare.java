// Replacement for the sharekit library's Photoshare screen: hands the picture in the intent's data Uri
// on to a share chooser and finishes. The extras NativeAdId / AdmobAdId are ad ids (no ads are shown).
package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class Photoshare extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri picture = getIntent().getData();
        if (picture == null) {
            Toast.makeText(this, "No picture to share", Toast.LENGTH_SHORT).show();
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, picture);
            startActivity(Intent.createChooser(send, "Share picture"));
        }
        finish();
    }
}
