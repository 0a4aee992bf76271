/*
 * Developer screen for exercising DownLoadeManagerNew against a fixed list of audio URLs. One
 * button starts a single download of the first URL, and another passes one entity per URL as a
 * batch. Each entity is filled by setFileDownloadInfo with this activity, a string id and the URL.
 * The manager reports per-file success, per-file failure and batch completion through the callback
 * built in onCreate, and each report is appended to a running log shown on screen. onCreate must
 * create the manager before setListener, because both click handlers use it.
 */
package com.galnerex.caidou.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnerex.caidou.R;
import com.galnerex.caidou.common.web.DownLoadeManagerNew;
import com.galnerex.caidou.entity.FileDownloadEntity;

import java.util.ArrayList;

public class TestDownLoadActivity extends BaseDevelopActivity {

    private static String   TAG         = "TestDownLoadActivity";
    /**
     * Test source URLs. The batch button uses each array index as an entity id, and the single
     * button uses only the first entry.
     */
    private static String[] mTestUrl    = new String[]{
            "http://data.eduapp.example/2016/07/10/51/dc/51dc30626fd690bc7bd8bb8f2eb8d044.mp3",
            "http://data.eduapp.example/2016/07/10/69/1f/691fd8ce05c9dde0591e184dd9407f46.mp3",
            "http://data.eduapp.example/2016/07/10/1d/43/1d4368d03bc4361470aebfac4557bb9d.mp3e",
            "http://data.eduapp.example/2016/07/10/c9/e2/c9e26d806b9bc46b2c3738ca7883ac04.mp3",
            "http://data.eduapp.example/2016/07/10/ee/ca/eecaae206c5c3f40de682f6c69e717ba.mp3",
            "http://data.eduapp.example/2016/07/10/37/14/3714984d3424ff59afb35849c3dbf8b2.mp3e",
            "http://data.eduapp.example/2016/07/10/c8/97/c8971c64ac6a5846cc0a92ed684f2d53.mp3",
            "http://data.eduapp.example/2016/07/10/59/7b/597be98958e6e0af9fbac10b5328e86e.mp3",
            "http://data.eduapp.example/2016/07/10/03/44/0344247733f7d0b08ab2f23eac6c7b38.mp3",
            "http://data.eduapp.example/2016/07/10/d8/2f/d82f3892ad1c372f56110a694408e17c.mp3",
            "http://data.eduapp.example/2016/07/10/51/ed/51eda04761f326cf09bf3a7ac000b0ed.mp3e",
            "http://data.eduapp.example/2016/07/10/4b/5f/4b5fed47b301ecf0812efda649fbcd5a.mp3",
            "http://data.eduapp.example/2016/07/10/42/37/42373a0d536e3136f5c59255b29f1169.mp3e",
            "http://data.eduapp.example/2016/07/10/f8/95/f89562031d517f808dde4f0cd46cc1b9.mp3",
            "http://data.eduapp.example/2016/07/10/97/9e/979eb539f20bd47b51ce2b69d18e2164.mp3e",
            "http://data.eduapp.example/2016/07/10/13/c4/13c478623cb1f4399ba6c3a7f50d7666.mp3",
            "http://data.eduapp.example/2016/07/10/20/3d/203de49319e0cce47fac36e5ec64b403.mp3e",
            "http://data.eduapp.example/2016/07/10/05/87/0587ee4e4538a19e0275da09828723f1.mp3",
            "http://data.eduapp.example/2016/07/10/02/83/0283937f85ad0c632cce0857b0ba4880.mp3",
            "http://data.eduapp.example/2016/07/10/03/97/0397f7a5d9d9f218788b30bae11c62ef.mp3e",
            "http://data.eduapp.example/2016/07/10/18/f1/18f11900619a97daec7a9e9f76d38528.mp3",
            "http://data.eduapp.example/2016/07/10/f9/f3/f9f3b1f82ae98385f9bc7fa1dff90390.mp3",
            "http://data.eduapp.example/2016/07/10/b7/2d/b72d9419cbfab10a49e7b2b3c79370d5.mp3",
            "http://data.eduapp.example/2016/07/10/61/18/61187e72e49cf3baad8c16938ec5100f.mp3",
            "http://data.eduapp.example/2016/07/10/e1/28/e1289f461c368bf0f05ff835b0b3bc0e.mp3",
            "http://data.eduapp.example/2016/07/10/90/ec/90ecd0ba599dd79296dc8cc0e7520abf.mp3",
            "http://data.eduapp.example/2016/07/10/5f/aa/5faaa260fa18cd32630562efdd618e6f.mp3",
            "http://data.eduapp.example/2016/07/10/41/5c/415cb9128160ec790f1c7032682b92bf.mp3",
            "http://data.eduapp.example/2016/07/10/4e/5f/4e5f4a4e4a5e874fc0fc8add273f995c.mp3",
            "http://data.eduapp.example/2016/07/10/ea/20/ea20664fad3a08fb8c7e3cc3af143ffa.mp3",

    };
    private Button                  mStartDownload;
    private Button                  mAllStartDownload;
    private DownLoadeManagerNew     mDownloadManager;
    private TextView                mLogContentView;
    /**
     * Grows for the life of the activity: each callback appends a line and then sets the whole
     * accumulated text on mLogContentView.
     */
    private StringBuilder           mLogContentStr      = new StringBuilder();
    private Toolbar                 mToolbar;

    private void setListener() {
        // Passes one FileDownloadEntity, with id "1", to the single-entity overload of
        // startDownloadTask.
        mStartDownload.setOnClickListener(v -> {
            FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
            fileDownloadEntity.setFileDownloadInfo(this, "1", mTestUrl[0]);
            mDownloadManager.startDownloadTask(fileDownloadEntity);
        });

        mAllStartDownload.setOnClickListener(v -> {
            ArrayList<FileDownloadEntity> entity = new ArrayList<>();
            // Ids come from the loop index as strings, so the third URL gets id "2". The full list
            // goes to the list overload in one call.
            for (int i = 0; i < mTestUrl.length; i++) {
                FileDownloadEntity item = new FileDownloadEntity();
                item.setFileDownloadInfo(this, i + "", mTestUrl[i]);
                entity.add(item);
            }
            mDownloadManager.startDownloadTask(entity);
        });

    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TestDownLoadActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_download);
        // Passes 0 for the menu argument, where SwitchInfoUrlActivity passes a menu resource.
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("Download Manager");

        mStartDownload = (Button) findViewById(R.id.start_download);
        mAllStartDownload = (Button) findViewById(R.id.all_start_download);
        mLogContentView = (TextView) findViewById(R.id.log_content);
        // Created before setListener because both click handlers call into it. The anonymous
        // callback writes to this activity's log builder and text view.
        mDownloadManager = new DownLoadeManagerNew(new DownLoadeManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> completedEntity) {
                // Batch completion logs the list of completed entities as one line, using the
                // list's string form.
                mLogContentStr.append("Completed Entities: ").append(completedEntity).append("\n");
                mLogContentView.setText(mLogContentStr);
            }

            @Override
            public void downloadFilesFailed(int code, String tips, FileDownloadEntity entity) {
                // A failure line carries the numeric code and the tip string alongside the entity,
                // keeping the log at one report per line.
                mLogContentStr.append("Failed    Code: ").append(code).append("  Message: ")
                        .append(tips).append("  Entity: ").append(entity).append("\n");
                mLogContentView.setText(mLogContentStr);
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
                // Each successful file adds its own line with the entity's string form.
                mLogContentStr.append("Success   Entity: ").append(entity).append("\n");
                mLogContentView.setText(mLogContentStr);
            }
        });

        // Wired last, once every view and the download manager exist.
        setListener();
    }


}
