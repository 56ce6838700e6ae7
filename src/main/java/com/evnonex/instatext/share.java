/*
 * Activity that previews the picture from second.bmOverlay with text on top; the text, size and
 * styling come from intent extras and from second. Pressing share snapshots the preview layout and
 * scales it to fit a 500x500 box. It then writes the result as a JPEG with a random name under
 * external storage and opens Photoshare with that file's Uri. When Photoshare returns, an
 * interstitial is shown if one is loaded. The interstitial is reloaded each time it closes.
 */
package com.evnonex.instatext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class share extends Activity implements View.OnClickListener {
    /**
     * File last written by SaveImage.
     */
    File isfile;
    LinearLayout L1;
    RelativeLayout re;
    TextView share_tv;
    ImageView share_img;
    Button share_but;
    private InterstitialAd interstitial;
    /**
     * Size that fits the snapshot into the 500x500 box; getShareAspectRatio sets it and getBitmap
     * reads it.
     */
    int sharewidth, shareheight;
    /**
     * SaveImage compresses with this value at 100 rather than with its saveQuality argument.
     */
    int quality = 100;
    /**
     * bm is the raw drawing-cache snapshot; original is the resized copy that gets shared.
     */
    Bitmap original, bm;

    String fieName;
    private boolean sharebtnClick = true;

    int fontsize = 0;
    /**
     * Taken from the extras, then set to false before SaveImage writes and back to true if that
     * write throws.
     */
    boolean effects_applied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_new);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


        // An interstitial can be shown only once per load, so a new ad is requested after each
        // close.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Create ad request.
        requestNewInterstitial();


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 =
                new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);


        L1 = (LinearLayout) findViewById(R.id.Liner_parent);

        re = (RelativeLayout) findViewById(R.id.RelativeLayout_parent);
        share_tv = (TextView) findViewById(R.id.share_tv);
        share_but = (Button) findViewById(R.id.share_but);
        share_but.setOnClickListener(this);

        share_img = (ImageView) findViewById(R.id.share_img);
        // Reads a static bitmap that second must have set before this activity starts.
        share_img.setImageBitmap(second.bmOverlay);
        share_tv.setText(getIntent().getStringExtra("current_word_value"));
        // getExtras() must not be null here; a missing key yields false.
        effects_applied = getIntent().getExtras().getBoolean("effects_applied");
        // Defaults to 0 when the extra is absent; setTextSize treats the value as sp.
        fontsize = getIntent().getIntExtra("font_size_value", 0);

        share_tv.setTextColor(second.current_color);
        share_tv.setTypeface(second.face);
        share_tv.setTextSize(fontsize);

        System.out.println("font_size..." + fontsize);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitial.loadAd(adRequest);
    }

    /**
     * Returns a copy scaled to newWidth x newHeight. The source goes through lossless PNG bytes so
     * that BitmapFactory can decode it subsampled by a power of two; a matrix then scales it to
     * the exact size.
     */
    private Bitmap getResizedBitmap(Bitmap bm2, int newWidth, int newHeight) {


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;


        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm2.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray), null, options);

        int height = bm2.getHeight();
        int width = bm2.getWidth();

        int scale = 1;
        // Halves while half the width still exceeds the target. For a width of 1080 and a target
        // of 500: 540 > 500 gives width 540 and scale 2; 270 > 500 fails, so the loop stops.
        while ((width / 2) > newWidth) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        //Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = scale;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decodes at 1/scale of the original size, in full ARGB_8888 without density scaling.
        Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray), null, options);

        Matrix matrix = new Matrix();
        // Ratios are taken against the halved size; for the example above, 500/540 is about 0.926.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        matrix.postRotate(0);
        // Passing true for filter smooths the result while scaling.
        Bitmap resizedBitmap = Bitmap.createBitmap(
                sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true
        );

        return resizedBitmap;
    }

    /**
     * Writes fileName.jpg into the Color Text Effects folder and shows a toast saying whether that
     * worked. It returns true in both cases.
     */
    private boolean SaveImage(String fileName, int saveQuality, Bitmap image) {

        String result = "Save Success!";
        String dirPath = Environment.getExternalStorageDirectory().toString() + "/Color Text Effects/";
        // mkdirs returns false when the folder already exists; if it truly cannot be made, the
        // stream below throws and the catch reports failure.
        new File(dirPath).mkdirs();

        effects_applied = false;

        try {

            isfile = new File(dirPath, fileName + ".jpg");

            FileOutputStream fOutStream = new FileOutputStream(isfile);
            BufferedOutputStream bos = new BufferedOutputStream(fOutStream);
            image.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            MediaScannerConnection.scanFile(this, new String[]{isfile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

        } catch (Exception e) {
            effects_applied = true;
            result = "save failed";
            e.printStackTrace();
        }

        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

        return true;


    }

    /**
     * fileName is used as a folder name under external storage, and each file gets a UUID name;
     * for example, "Color Text Effects" gives <storage>/Color Text Effects/<uuid>.jpg.
     */
    private String saveImageFoShare(String fileName, int saveQuality, Bitmap image) {

        String path = Environment.getExternalStorageDirectory() + File.separator + fileName + File.separator;
        new File(path).mkdirs();
        String name = null;

        try {

            name = path + (UUID.randomUUID().toString()) + ".jpg";
            File file = new File(name);

            // Either branch leaves an empty file in place. A createNewFile failure is only logged,
            // because FileOutputStream below opens the path anyway.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            FileOutputStream fOutStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fOutStream);
            try {
                image.compress(Bitmap.CompressFormat.JPEG, saveQuality, bos);
                bos.flush();
            } catch (NullPointerException e) {

            } finally {
                // Closed in finally so the stream is released even if compress throws.
                bos.close();
            }

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            // name is set before anything that can throw, so a path comes back even after an
            // IOException. The incomplete file is then deleted, so the caller shares no picture.
            return name;

        } catch (IOException e) {
            new File(name).delete();
            return name;
        }

    }

    /**
     * Fits bm into a 500x500 box while keeping its shape. 1080x720 (ratio 1.5) gives 500x333,
     * 720x1080 gives 333x500, and a square uses the else branch to give 500x500. bm must be set
     * first.
     */
    private void getShareAspectRatio() {

        int targetw = 500;
        int targeth = 500;

        int photow = bm.getWidth();
        int photoh = bm.getHeight();
        float ratio = (float) photow / (float) photoh;

        if (ratio > 1.0) {
            sharewidth = targetw;
            shareheight = (int) (targetw / ratio);
        } else {
            sharewidth = (int) (ratio * targeth);
            shareheight = targeth;
        }
    }

    private void shareimage_sharekit(String title, Bitmap bitmap) {

        // title becomes the folder the file is written to.
        String path = saveImageFoShare(title, 100, bitmap);

        File file = new File(path);
        Uri outputFileUri = null;
        // If the file is missing, the Uri stays null and Photoshare is started without data.
        if (file.exists()) {
            outputFileUri = Uri.fromFile(file);
        }
        Intent shareIntent = new Intent(this, Photoshare.class);
        shareIntent.putExtra("NativeAdId", "YOUR_NATIVE_AD_PLACEMENT_ID");
        shareIntent.putExtra("AdmobAdId", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        shareIntent.setData(outputFileUri);
        // Started for a result, so onActivityResult runs when Photoshare finishes.
        startActivityForResult(shareIntent, 0);
        // Only asks the runtime to collect garbage; this is not guaranteed to run.
        System.gc();
    }


    /**
     * Enables the drawing cache before reading it so the layout is rendered into a bitmap. bm has
     * to be assigned before getShareAspectRatio reads it, and the size it computes feeds
     * getResizedBitmap.
     */
    public Bitmap getBitmap() {
        L1.findViewById(R.id.RelativeLayout_parent).setDrawingCacheEnabled(true);
        bm = L1.findViewById(R.id.RelativeLayout_parent).getDrawingCache();

        fieName = UUID.randomUUID().toString();
        getShareAspectRatio();
        original = getResizedBitmap(bm, sharewidth, shareheight);
        return original;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any request or result code, so the ad appears after every return from
        // Photoshare.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The snapshot is built before the id is checked, on every click routed here; only
        // share_but registers this listener.
        original = getBitmap();
        switch (v.getId()) {
            case R.id.share_but:
                shareimage_sharekit("Color Text Effects", original);
                break;
        }
    }

}
