/*
 * Lets the user decorate a saved screenshot: the image at imgPath becomes the background of a
 * StickerLayout. The three bottom tabs fill one shared grid with dialog assets, tool assets or
 * four layer actions, and grid taps add bubbles or stickers or reorder the selected one.
 * Package-private fields are the state that DialogListener, ElementListener, KeyboardAdjuster,
 * ResetColorHandler and ScrollHideListener read and change, with dialogView and elementView
 * tracking the selection. Saving and sharing render the canvas to a JPEG, and the share path goes
 * to the handler given through setResultHandler.
 */
package com.android.zkyc.mss.play.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.BitmapLoader;
import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.mss.home.MyHorizontalScrollView;
import com.android.zkyc.mss.util.ViewAnimator;
import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.androidprivate.widget.CircleImageView;
import com.daltedor.androidprivate.widget.CustomGridView;
import com.sticker.BubbleTextView;
import com.sticker.StickerView;
import com.minolio.maqi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class ScreenshotEditFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the id of the last tapped tab or palette button; onItemClick uses it to decide what a
     * grid tap means.
     */
    private int selectedTab;//被选中的标签
    private String imagePath;
    /**
     * Color given to newly added bubbles and shown in the palette preview; replaced by each
     * palette pick.
     */
    private int currentColor = Color.argb(0xff, 0x6b, 0x65, 0x65);//默认颜色
    LinearLayout inputLayout;
    StickerLayout canvas;
    /**
     * Last selected bubble. It stays set after a sticker takes the selection, so its in-edit flag,
     * not just non-null, tells whether it is the active item.
     */
    BubbleTextView dialogView;//对话框
    StickerView elementView;//图片元素
    MyHorizontalScrollView bottomMenu;//底部菜单
    LinearLayout colorPicker;
    private CircleImageView colorCircle;
    private CustomGridView gridView;//底部菜单里面的gridview
    /**
     * Asset file names, listed from the dialogs and tools asset folders when a tab first opens and
     * reused afterwards; grid positions index into them.
     */
    private String[] dialogNames, toolNames;
    private AssetImageAdapter dialogAdapter;//底部菜单中的gridview适配器
    private AssetImageAdapter toolAdapter;//底部菜单中的gridview适配器
    private LayerOptionAdapter layerAdapter;

    TextView dialogText, elementText, layerText;
    ImageView dialogIcon, elementIcon, layerIcon;
    /**
     * Supplied by the host through setResultHandler; receives the share path and a message when
     * the fragment is destroyed.
     */
    private Handler resultHandler;
    EditText editText;
    InputMethodManager inputManager;

    /**
     * Adds the new fragment into R.id.shot_content through the given transaction before returning
     * it; the path travels in the arguments under imgPath.
     */
    public static ScreenshotEditFragment newInstance(String filePath, FragmentTransaction fragmentTransaction) {
        ScreenshotEditFragment f = new ScreenshotEditFragment();
        Bundle args = new Bundle();
        args.putString("imgPath", filePath);
        f.setArguments(args);
        f.addFragmentWithAnimation(R.id.shot_content, f, fragmentTransaction);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Relies on the arguments set by newInstance; read before super.onCreate.
        imagePath = getArguments().getString("imgPath");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Hides the keyboard when leaving. inputManager is null after the finish button, which has
        // already hidden it.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragemt_edit_bitmap, null);
        inputLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
        /**功能菜单**/
        editText = (EditText) view.findViewById(R.id.bubble_edit);
        view.findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(this);
        view.findViewById(R.id.img_save).setOnClickListener(this);
        view.findViewById(R.id.img_share_shot).setOnClickListener(this);
        view.findViewById(R.id.btn_bubble_complete).setOnClickListener(this);
        view.findViewById(R.id.img_palette).setOnClickListener(this);
        view.findViewById(R.id.lay_dialog).setOnClickListener(this);
        view.findViewById(R.id.lay_element).setOnClickListener(this);
        view.findViewById(R.id.lay_layer).setOnClickListener(this);
        dialogIcon = (ImageView) view.findViewById(R.id.img_dialog);
        elementIcon = (ImageView) view.findViewById(R.id.img_element);
        layerIcon = (ImageView) view.findViewById(R.id.img_layer);
        dialogText = (TextView) view.findViewById(R.id.tv_dialog);
        elementText = (TextView) view.findViewById(R.id.tv_element);
        layerText = (TextView) view.findViewById(R.id.tv_layer);
        /**编辑内容**/
        RelativeLayout containLayout = (RelativeLayout) view.findViewById(R.id.contain_layout);
        /**底部菜单容器**/
        bottomMenu = (MyHorizontalScrollView) view.findViewById(R.id.bottomMenuScrollView);
        /*底部gridview*/
        gridView = (CustomGridView) view.findViewById(R.id.gv_edit_element);
        // This grid and the palette grid both report taps to onItemClick, and selectedTab tells
        // their meanings apart.
        gridView.setOnItemClickListener(this);
        /**底部颜色选择器**/
        colorCircle = (CircleImageView) view.findViewById(R.id.circleImageView);
        colorCircle.setImageColor(currentColor);
        colorPicker = (LinearLayout) view.findViewById(R.id.lay_colorpicker);
        GridView colorGrid = (GridView) view.findViewById(R.id.gv_color_pick);
        colorGrid.setAdapter(new ColorPickAdapter(getActivity()));
        colorGrid.setOnItemClickListener(this);
        //初始化背景
        try {
            canvas = new StickerLayout(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            canvas.setGravity(Gravity.CENTER);
            // The stream is closed in finally even if decoding throws. Any failure in this block
            // is only printed and skips the rest, so the canvas is then neither given the
            // background nor added to the layout.
            FileInputStream bgStream = new FileInputStream(imagePath);
            Bitmap bitmapBg;
            try {
                bitmapBg = BitmapLoader.decodeStream(bgStream);
            } finally {
                bgStream.close();
            }
            Drawable bmBgDrawable = new BitmapDrawable(bitmapBg);
            canvas.setBackground(bmBgDrawable);
            containLayout.setGravity(Gravity.CENTER);
            containLayout.addView(canvas, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A manager kept from an earlier view is reused; it is only looked up when null.
        if (inputManager == null)
            inputManager = (InputMethodManager) editText.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        canvas.setPointTouchListener(new ScrollHideListener(this));
        // KeyboardAdjuster moves the input bar with the keyboard, and typing in editText goes to a
        // BubbleTextWatcher built with this fragment.
        KeyboardVisibilityWatcher.watch(getActivity(), new KeyboardAdjuster(this));
        editText.addTextChangedListener(new BubbleTextWatcher(this));
        return view;
    }

    /**
     * Starts the hide animation for each of the two panels that is visible. Returns true if at
     * least one was, and false when nothing needed hiding.
     */
    public boolean hideMenus() {
        boolean ret = false;
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            // Only the bottom menu passes menuHandler, whose message 1 resets the tab icons and
            // labels; the color picker passes none.
            ViewAnimator.toggleWithAnimation(getActivity(), menuHandler, bottomMenu, R.anim.playactivity_menu_y_out2, 0);
            ret = true;
        }
        if (colorPicker.getVisibility() == View.VISIBLE) {
            ViewAnimator.toggleWithAnimation(getActivity(), null, colorPicker, R.anim.playactivity_menu_y_out2, 0);
            ret = true;
        }
        return ret;
    }

    /**
     * Created when the fragment is constructed, so the Handler is bound to the looper of the
     * constructing thread.
     */
    Handler menuHandler = new ResetColorHandler(this);

    public void setResultHandler(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends message 789 to the host, so resultHandler must have been set before the fragment
        // is destroyed.
        resultHandler.obtainMessage(789).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.minolio.mss.R.id.btn_finish:
                // Clearing inputManager makes the later onPause skip hiding the keyboard again.
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    inputManager = null;
                }
                popFragment();
                break;
            case R.id.img_save://保存图片
                // The file name comes from the current Date through DateUtils plus ".jpg", so each
                // save writes its own file unless two saves give the same value.
                String img_name = DateUtils.dateToLong(new Date()) + ".jpg";
                saveBitmap(img_name, true);
                break;
            case R.id.img_share_shot:
                // Each share reuses the fixed name and overwrites the previous file; an empty path
                // means the save failed, and nothing is sent.
                String path = saveBitmap("shotImg.jpg", false);
                if (path.length() > 0)
                    resultHandler.obtainMessage(232, path).sendToTarget();
                break;
            case R.id.lay_dialog:
                selectedTab = R.id.lay_dialog;
                // Opening a tab closes the color picker and marks this tab: checked icon and
                // highlight label color, with the other two tabs reset to enabled icons and the
                // light label color.
                ViewAnimator.toggleWithAnimation(getActivity(), null, colorPicker, R.anim.playactivity_menu_y_out2, 0);
                dialogIcon.setImageResource(R.drawable.ic_dialog_checked);
                dialogText.setTextColor(Color.argb(0xff, 0xf4, 0x83, 0x1e));
                elementIcon.setImageResource(R.drawable.ic_element_enabled);
                elementText.setTextColor(Color.argb(0xff, 0xee, 0xed, 0xf2));
                layerIcon.setImageResource(R.drawable.ic_element_enabled);
                layerText.setTextColor(Color.argb(0xff, 0xee, 0xed, 0xf2));
                try {
                    // Names are listed once; an IOException leaves dialogNames null.
                    if (dialogNames == null)
                        dialogNames = getActivity().getAssets().list("dialogs");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Items fill two rows of (n+1)/2 columns. With 7 dialog assets that is 4 columns;
                // at density 2 the width is 66·4·2 + 6·2 = 540 px and the column width 120 px,
                // leaving 6 dp per column for spacing.
                int width_dialog = (int) (66 * ((dialogNames.length + 1) / 2) * AppInitializer.density + 6 * AppInitializer.density);
                int column_dialog = (int) (60 * AppInitializer.density);
                LinearLayout.LayoutParams params_dialog = new LinearLayout.LayoutParams(width_dialog, LinearLayout.LayoutParams.WRAP_CONTENT);
                gridView.setLayoutParams(params_dialog);
                gridView.setColumnWidth(column_dialog);
                gridView.setStretchMode(GridView.NO_STRETCH);
                gridView.setNumColumns((dialogNames.length + 1) / 2);
                // The adapter is built once with asset type 2 and reused on later opens of the
                // tab.
                if (dialogAdapter == null) {
                    dialogAdapter = new AssetImageAdapter(getActivity(), dialogNames);
                    dialogAdapter.setAssetType(2);
                }
                gridView.setAdapter(dialogAdapter);
                ViewAnimator.toggleWithAnimation(getActivity(), null, bottomMenu, R.anim.playactivity_menu_y_in2, 1);
                break;
            case R.id.lay_element:
                selectedTab = R.id.lay_element;
                ViewAnimator.toggleWithAnimation(getActivity(), null, colorPicker, R.anim.playactivity_menu_y_out2, 0);
                dialogIcon.setImageResource(R.drawable.ic_dialog_enabled);
                dialogText.setTextColor(Color.argb(0xff, 0xee, 0xed, 0xf2));
                elementIcon.setImageResource(R.drawable.ic_element_checked);
                elementText.setTextColor(Color.argb(0xff, 0xf4, 0x83, 0x1e));
                layerIcon.setImageResource(R.drawable.ic_element_enabled);
                layerText.setTextColor(Color.argb(0xff, 0xee, 0xed, 0xf2));
                try {
                    if (toolNames == null)
                        toolNames = getActivity().getAssets().list("tools");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Same two-row sizing as the dialog tab, counted over the tool assets; its adapter
                // below uses asset type 1.
                int width_element = (int) (66 * ((toolNames.length + 1) / 2) * AppInitializer.density + 6 * AppInitializer.density);
                int column_element = (int) (60 * AppInitializer.density);
                LinearLayout.LayoutParams params_element = new LinearLayout.LayoutParams(width_element, LinearLayout.LayoutParams.WRAP_CONTENT);
                gridView.setLayoutParams(params_element);
                gridView.setColumnWidth(column_element);
                gridView.setStretchMode(GridView.NO_STRETCH);
                gridView.setNumColumns((toolNames.length + 1) / 2);
                if (toolAdapter == null) {
                    toolAdapter = new AssetImageAdapter(getActivity(), toolNames);
                    toolAdapter.setAssetType(1);
                }
                gridView.setAdapter(toolAdapter);
                ViewAnimator.toggleWithAnimation(getActivity(), null, bottomMenu, R.anim.playactivity_menu_y_in2, 1);
                break;
            case R.id.lay_layer:
                selectedTab = R.id.lay_layer;
                ViewAnimator.toggleWithAnimation(getActivity(), null, colorPicker, R.anim.playactivity_menu_y_out2, 0);
                dialogIcon.setImageResource(R.drawable.ic_dialog_enabled);
                dialogText.setTextColor(Color.argb(0xff, 0xee, 0xed, 0xf2));
                elementIcon.setImageResource(R.drawable.ic_element_enabled);
                elementText.setTextColor(Color.argb(0xff, 0xee, 0xed, 0xf2));
                layerIcon.setImageResource(R.drawable.ic_element_checked);
                layerText.setTextColor(Color.argb(0xff, 0xf4, 0x83, 0x1e));
                // 四个图层操作：最前、前移、后移、最后
                int width_layer = (int) (88 * 4 * AppInitializer.density + 8 * AppInitializer.density);
                int column_layer = (int) (80 * AppInitializer.density + 2 * AppInitializer.density);
                LinearLayout.LayoutParams params_layer = new LinearLayout.LayoutParams(width_layer, LinearLayout.LayoutParams.MATCH_PARENT);
                gridView.setLayoutParams(params_layer);
                gridView.setColumnWidth(column_layer);
                gridView.setGravity(Gravity.CENTER);
                gridView.setStretchMode(GridView.NO_STRETCH);
                gridView.setNumColumns(4);
                if (layerAdapter == null)
                    layerAdapter = new LayerOptionAdapter(getActivity());
                gridView.setAdapter(layerAdapter);
                ViewAnimator.toggleWithAnimation(getActivity(), null, bottomMenu, R.anim.playactivity_menu_y_in2, 1);
                break;
            case R.id.img_palette:
                // Setting selectedTab makes onItemClick treat taps as color picks; the keyboard is
                // hidden before the picker is shown, and the bottom menu is left as it is.
                selectedTab = R.id.img_palette;
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                ViewAnimator.toggleWithAnimation(getActivity(), null, colorPicker, R.anim.playactivity_menu_y_in2, 1);
                break;
            case R.id.btn_bubble_complete://隐藏软键盘
                if (inputManager != null)
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Renders the canvas with its children into a JPEG under FileManager.shotDir and returns the
     * full path, or an empty string if writing fails. isDefaultPath only controls the toast.
     */
    private String saveBitmap(String name, boolean isDefaultPath) {
        // Both current items leave edit mode before drawing, so the render shows them as not being
        // edited; they are not switched back afterwards.
        if (elementView != null)
            elementView.setInEdit(false);
        if (dialogView != null)
            dialogView.setInEdit(false);
        // RGB_565 holds no alpha. The bitmap takes the canvas's current size, so the canvas must
        // already be laid out: createBitmap throws on zero width or height, outside the try.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        canvas.draw(c);
        String savePath = "";
        String dir_str = FileManager.shotDir;
        FileOutputStream fos = null;
        try {
            File dir = new File(dir_str);
            // The path is plain concatenation, so shotDir must end with a separator for the file
            // to land inside dir. savePath is set before any I/O, so only the catch below clears
            // it.
            File file = new File(savePath = dir_str + name);
            if (!dir.exists())
                dir.mkdirs();
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            if (null != fos) {
                // Quality 100; the toast appears only for the save button, not for sharing.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                if (isDefaultPath) {
                    T.show(getActivity(), "图片保存至" + FileManager.shotDir + name, 2500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The empty return tells the share branch not to send a path.
            savePath = "";
        }
        if (bitmap != null) {
            // The bitmap is recycled once it is written, since nothing uses it afterwards.
            bitmap.recycle();
        }
        return savePath;
    }

    /**
     * Appends a full-size sticker for tools/<name> as the last child, which is drawn over the
     * others, and makes it the selection.
     */
    private void addElement(String elementName) {
        final StickerView imageView = new StickerView(getActivity());
        imageView.setOperationListener(new ElementListener(this, imageView));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The sticker is added before its image is decoded, so a missing asset still leaves an
        // empty sticker on the canvas.
        canvas.addView(imageView, params);
        try {
            InputStream is = getActivity().getAssets().open("tools/" + elementName);
            imageView.setImageDecode(is);
            is.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        selectElement(imageView);
    }


    private void addDialog(String dialogName) {
        // New bubbles start with currentColor, the last palette pick.
        final BubbleTextView dialog = new BubbleTextView(getActivity(), currentColor, 0L);
        dialog.setOperationListener(new DialogListener(this,dialog));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        canvas.addView(dialog, params);
        try {
            InputStream is = getActivity().getAssets().open("dialogs/" + dialogName);
            dialog.setImageDecode(is);
            is.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        selectDialog(dialog);
    }

    /**
     * Clears edit mode on whichever sticker and bubble were selected, then puts the new sticker in
     * edit mode; selectDialog does the same for bubbles, so only the new item is left being
     * edited.
     */
    private void selectElement(StickerView imageView) {
        if (elementView != null)
            elementView.setInEdit(false);
        if (dialogView != null)
            dialogView.setInEdit(false);
        elementView = imageView;
        elementView.setInEdit(true);
    }

    private void selectDialog(BubbleTextView dialog) {
        if (elementView != null)
            elementView.setInEdit(false);
        if (dialogView != null)
            dialogView.setInEdit(false);
        dialogView = dialog;
        dialogView.setInEdit(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // What a grid tap means depends on the last tab or palette button pressed; positions index
        // the same name arrays that fed the adapters.
        switch (selectedTab) {
            case R.id.lay_dialog:
                addDialog(dialogNames[position]);
                break;
            case R.id.lay_element:
                addElement(toolNames[position]);
                break;
            case R.id.lay_layer:
                switch (position) {
                    case 0://最前
                        // Layer actions move the bubble if it is in edit mode, otherwise the
                        // sticker if it is, and nothing when neither is. Later children draw over
                        // earlier ones, so the last index is the front.
                        if (dialogView != null && dialogView.getInEdit()) {
                            canvas.removeView(dialogView);
                            // After removal, inserting at getChildCount() puts the view last, in
                            // front of all the others.
                            canvas.addView(dialogView, canvas.getChildCount());
                        } else if (elementView != null && elementView.getInEdit()) {
                            canvas.removeView(elementView);
                            canvas.addView(elementView, canvas.getChildCount());
                        }
                        break;
                    case 1://前移
                        if (dialogView != null && dialogView.getInEdit()) {
                            int index1 = canvas.indexOfChild(dialogView);
                            canvas.removeView(dialogView);
                            // After removal the count is one less, so an index equal to it means
                            // the view was already last and stays there. With 3 children, the view
                            // at 1 is reinserted at 2, the front, and the view at 2 goes back to
                            // 2.
                            canvas.addView(dialogView, index1 == canvas.getChildCount() ? index1 : index1 + 1);
                        } else if (elementView != null && elementView.getInEdit()) {
                            int index2 = canvas.indexOfChild(elementView);
                            canvas.removeView(elementView);
                            canvas.addView(elementView, index2 == canvas.getChildCount() ? index2 : index2 + 1);
                        }
                        break;
                    case 2://后移
                        if (dialogView != null && dialogView.getInEdit()) {
                            int index3 = canvas.indexOfChild(dialogView);
                            canvas.removeView(dialogView);
                            // Index 0 is already the back, so that view stays put; otherwise the
                            // view moves one slot back, e.g. 2 becomes 1.
                            canvas.addView(dialogView, index3 == 0 ? index3 : index3 - 1);
                        } else if (elementView != null && elementView.getInEdit()) {
                            int index4 = canvas.indexOfChild(elementView);
                            canvas.removeView(elementView);
                            canvas.addView(elementView, index4 == 0 ? index4 : index4 - 1);
                        }
                        break;
                    case 3://最后
                        if (dialogView != null && dialogView.getInEdit()) {
                            canvas.removeView(dialogView);
                            // Index 0 is drawn first, behind every other child but above the
                            // canvas background.
                            canvas.addView(dialogView, 0);
                        } else if (elementView != null && elementView.getInEdit()) {
                            canvas.removeView(elementView);
                            canvas.addView(elementView, 0);
                        }
                        break;
                }
                break;
            case R.id.img_palette:
                // The asset grid shares this listener, so its taps are ignored while the palette
                // is the active choice.
                if (parent == gridView)
                    break;
                // The tag is the RGB triple set by ColorPickAdapter; it is made fully opaque here.
                int[] rgb = (int[]) view.getTag();
                int color = Color.argb(0xff, rgb[0], rgb[1], rgb[2]);
                // The pick recolors the last selected bubble's text, even if that bubble is no
                // longer in edit mode, and becomes the color for bubbles added later.
                if (dialogView != null) {
                    dialogView.setTextColor(color);
                }
                colorCircle.setImageColor(color);
                currentColor = color;
                break;
        }

    }
}
