/*
 * Shows a captured screenshot in a crop view and lets the user save, share or annotate the cropped
 * area. Each action writes the current crop to a JPEG under FileManager.shotDir through saveImage.
 * Sharing passes the saved path to the activity's handler as message 232, and annotating opens a
 * ScreenshotEditFragment on the saved file. setHandler must be called before the share or annotate
 * buttons are used.
 */
package com.android.zkyc.mss.play.screenshot;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.BitmapLoader;
import com.android.zkyc.comic.BaseFragment;
import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

public class ScreenShotFragment extends BaseFragment implements View.OnClickListener {

    public static ScreenShotFragment newInstance(Bundle bundle, FragmentTransaction transaction) {
        ScreenShotFragment fragment = new ScreenShotFragment();
        fragment.setArguments(bundle);
        // Passes the fragment to BaseFragment.addFragment with the shot_content container and the
        // caller's transaction.
        fragment.addFragment(R.id.shot_content, fragment, transaction);
        return fragment;
    }

    private Handler handler;
    private CropImageView cropView;

    private Button finishButton;
    private TextView saveView;
    private TextView shareView;
    private String shotPath;
    private ScreenshotEditFragment graffitiFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the screenshot file path from the "shotUrl" argument, which newInstance's bundle
        // must contain.
        this.shotPath = getArguments().getString("shotUrl");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_shot, null);
        cropView = (CropImageView) view.findViewById(R.id.cropimage);
        finishButton = (Button) view.findViewById(com.minolio.mss.R.id.btn_finish);
        saveView = (TextView) view.findViewById(R.id.save_shotimage);
        shareView = (TextView) view.findViewById(R.id.share_shotimage);
        view.findViewById(R.id.btn_graffitic).setOnClickListener(this);

        finishButton.setOnClickListener(this);
        saveView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        BitmapDrawable drawable = null;

        try {
            FileInputStream fis = new FileInputStream(shotPath);
            Bitmap image = BitmapLoader.decodeStream(fis);
            // If reading or decoding fails, drawable stays null and is still passed to setImage
            // below.
            drawable = new BitmapDrawable(image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cropView.setImage(drawable, 200, 300);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.minolio.mss.R.id.btn_finish:
                ((ScreenShotActivity) getActivity()).finish();
                break;
            case R.id.btn_graffitic:
                // Both annotate and share write to the fixed name shotImg.jpg, which overwrites
                // the previous copy. Only the save button writes a new date-based file.
                String path = saveImage("shotImg.jpg", false);
                graffitiFragment = ScreenshotEditFragment.newInstance(path, ((ScreenShotActivity) getActivity()).getSupportFragmentManager().beginTransaction());
                // Hands the edit fragment the same handler this fragment was given through
                // setHandler.
                graffitiFragment.setResultHandler(handler);
                break;
            case R.id.save_shotimage:
                saveImage(DateUtils.dateToLong(new Date()) + ".jpg", true);
                break;
            case R.id.share_shotimage:
                String imgPath = saveImage("shotImg.jpg", false);
                // ScreenShotHandler routes message 232 to the activity's share dialog. handler
                // must be non-null here.
                handler.obtainMessage(232, imgPath).sendToTarget();
                break;
        }
    }

    public boolean isEdited() {
        if (graffitiFragment != null) {
            // Delegates to the edit fragment's hideMenus and returns its result. It returns false
            // when no edit fragment is open.
            return graffitiFragment.hideMenus();
        } else {
            return false;
        }

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void removeGraffiti() {
        if (graffitiFragment != null) {
            ((ScreenShotActivity) getActivity()).getSupportFragmentManager().beginTransaction().remove(graffitiFragment);
            // Clearing the reference makes isEdited return false and lets the next annotate click
            // create a new edit fragment.
            graffitiFragment = null;
        }
    }

    private String saveImage(String fileName, boolean hasTip) {
        // The crop bitmap is recycled at the end of this method, so each call relies on
        // getCropImage returning a new bitmap.
        Bitmap bitmap = cropView.getCropImage();
        FileOutputStream fout;
        File file = null;
        String dir = FileManager.shotDir;
        String savePath = "";
        try {
            file = new File(dir);
            // Plain concatenation, so shotDir must end with a path separator.
            savePath = dir + fileName;
            File img = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!img.exists()) {
                img.createNewFile();
            }
            fout = new FileOutputStream(img);
            if (null != fout) {

                // JPEG quality 100, the highest the compressor accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
                fout.close();
                if (hasTip)
                    T.show(getActivity(), "" + FileManager.shotDir + fileName, 2500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Returns the built path even if writing failed after it was assigned. It is empty only
        // when an exception occurred before that.
        return savePath;
    }
}
