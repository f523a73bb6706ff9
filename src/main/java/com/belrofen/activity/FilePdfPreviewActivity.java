/*
 * Builds a title and a vertically scrolling column for the pages in code. On a background thread
 * it turns the "url" extra into a local file, downloading it first when it starts with "http". The
 * file is then handed to the UI thread, where showPages renders each page into a bitmap and
 * appends it to the column. An IOException from the download or from opening the PDF ends in
 * showFailed, which replaces the title with the failure text.
 */
package com.belrofen.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrofen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a PDF page by page (PdfRenderer). Extra "url" is a local path (chat) or an http(s) URL
 * (favourites), which is first downloaded to the cache directory; "openFrom" 2 titles the screen
 * as a favourite.
 */
public class FilePdfPreviewActivity extends BaseActivity {
    /**
     * Column that receives the page images in page order; only showPages adds to it.
     */
    private LinearLayout pages;
    /**
     * Screen title, which showFailed reuses to show the failure text.
     */
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setTextSize(18);
        // openFrom defaults to 1, so only an explicit 2 gives the favourite title; any other value
        // gives the file preview title.
        title.setText(getIntent().getIntExtra("openFrom", 1) == 2 ? R.string.favorite_detail : R.string.file_preview);
        root.addView(title);
        ScrollView scrollView = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        root.addView(scrollView);
        setContentView(root);

        final String url = getIntent().getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The prefix test is a plain string match, so both http and https URLs go
                    // through download; anything else is used as a path on the device.
                    final File file = url.startsWith("http") ? download(url) : new File(url);
                    // Adding the page views has to happen on the UI thread, while the file is
                    // prepared on this thread so the network call does not block the screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPages(file);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // showFailed posts to the UI thread itself, so it can be called from this
                    // worker thread.
                    showFailed();
                }
            }
        }).start();
    }

    private File download(String url) throws IOException {
        // The cache name comes from the URL's hashCode, so opening the same URL again overwrites
        // the same file instead of adding a new one.
        File file = new File(getCacheDir(), "preview_" + url.hashCode() + ".pdf");
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        // A reply outside the success range is closed and turned into an IOException with its
        // status, e.g. "HTTP 404"; the caller reports it through showFailed.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        InputStream in = response.body().byteStream();
        FileOutputStream out = null;
        // Copies the body in 8 KB chunks; the finally block closes the response and the output
        // file whether the copy finishes or throws.
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            response.close();
            if (out != null) {
                out.close();
            }
        }
        return file;
    }

    private void showPages(File file) {
        try {
            // The file is opened read-only. If PdfRenderer rejects it, the descriptor is closed
            // here before the exception is rethrown, because no renderer exists yet to own it.
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer;
            try {
                renderer = new PdfRenderer(fd);
            } catch (IOException e) {
                fd.close();
                throw e;
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Each page is scaled to the screen width and keeps its aspect ratio: a 595×842
                // page on a 1080-pixel-wide screen gives 1080×842/595 = 1528 pixels of height
                // after integer division.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // The bitmap starts out white rather than transparent, so transparent parts of the
                // page show as paper.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView);
            }
            renderer.close();
        } catch (IOException e) {
            e.printStackTrace();
            showFailed();
        }
    }

    private void showFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                title.setText(R.string.request_failed);
            }
        });
    }
}
