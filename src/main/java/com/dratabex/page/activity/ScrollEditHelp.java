/*
 * Drives a mixed text-and-image editor held in one vertical LinearLayout, edit_layout. Its
 * children are EditTexts (or TextViews in read-only mode) and one-image LinearLayout wrappers,
 * each with an ImageViewShow whose tag holds the image path. showEditView builds those children
 * from HTML, and getContentInitImage turns them back into HTML while collecting image paths.
 * Images are picked through SelectImageLayerActivity via startActivityForResult, so the host
 * activity must forward onActivityResult and onKeyDown here: picks are then inserted or replace an
 * image, and presses at a block's start can merge or remove blocks. init must run first; the full
 * init also wires the cover image and a bottom filler that focuses the last text block.
 */
package com.dratabex.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.edmodo.cropper.SelectImageLayerActivity;
import com.dratabex.R;
import com.dratabex.image.ImageConfig;
import com.dratabex.image.MyImageOptions;
import com.dratabex.lib.OpenShowImage;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.LayerShow.PopupListen;
import com.dratabex.tool.ToolHelp;
import com.dratabex.wxapi.ZDShareValue;
import com.tool.Tool_Screen;
import com.tool.view.ImageViewShow;
import com.elletor.HTTP_JSON_Format;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScrollEditHelp {
    private Context context;
    private Activity activity;
    private View scrollview_edit;

    private LinearLayout edit_layout;
    private int screen_width;
    private int screen_height;
    private int padding;
    /**
     * Sent to the picker as the maxdim extra for both body and cover picks.
     */
    private int maxdim = 800;
    private ArrayList<String> imageSource = null;
    /**
     * Shared id counter for image wrappers and EditTexts, starting at 100, so each child gets its
     * own id. A wrapper's id is what the replace flow passes as position, and it can't collide
     * with -1, which means add new.
     */
    int auto_id = 100;
    int auto_id_iv = 100;

    /**
     * Maps an EditText id to how many consecutive key-downs found it empty or with the cursor at
     * 0. Typing text resets the count to 0, and the second such press triggers delView.
     */
    private Map<Integer, Integer> Memory = new HashMap<Integer, Integer>();

    /**
     * Upper limit on body images; showSelectImage lets the picker return 20 minus the images
     * already present.
     */
    private int isphonemore_size = 20;
    /**
     * Request codes matched in onActivityResult: 1 for body images, 2 for the cover. This int
     * field shares the picker class's name, but SelectImageLayerActivity.class is a class literal
     * and still names the imported type.
     */
    private int SelectImageLayerActivity = 1;
    private int SelectImageLayerActivity_cover = 2;

    public void init(Activity activity, Context context, View scrollview_edit) {
        init(activity, context, scrollview_edit, true);
    }

    /**
     * Keeps an already set context and fills the padding and screen sizes. Callers using only this
     * overload must still supply edit_layout through setEdit_layout before any layout method runs.
     */
    public void init(Context context) {
        if (this.context == null)
            this.context = context;
        padding = (int) (context.getResources().getDimension(R.dimen.padding_b1_2));
        screen_width = Tool_Screen.getInstance().getScreenWidth(context);
        screen_height = Tool_Screen.getInstance().getScreenHeight(context);
    }

    /**
     * With isALl false only the references and sizes are set, leaving edit_layout, the bottom
     * filler and the cover unwired; edit_layout must then come from setEdit_layout.
     */
    public void init(Activity activity, Context context, View scrollview_edit,
            boolean isALl) {
        this.context = context;
        this.activity = activity;
        this.scrollview_edit = scrollview_edit;
        init(context);
        if (isALl) {
            View scrollview_edit_bottom = scrollview_edit
                    .findViewById(R.id.scrollview_edit_bottom);
            edit_layout = (LinearLayout) scrollview_edit.findViewById(R.id.edit_layout);
            scrollview_edit_bottom.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty area below the blocks focuses the last block when it is an
                    // EditText and opens the keyboard for it; et is null when the last block is an
                    // image.
                    EditText et = setLastFocu();
                    ToolHelp.ShowKeyboard(context, et, true);
                }
            });

            // Runs once after the first layout, when getHeight is real, then removes itself. It
            // sizes the bottom filler to the scroll view height minus four paddings, e.g. 1600 -
            // 4*20 = 1520 px, giving a tall tappable area under the content.
            scrollview_edit.getViewTreeObserver().addOnGlobalLayoutListener(
                    new OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            final int bootom_height = scrollview_edit
                                    .getHeight();
                            scrollview_edit.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            int un = (int) (context
                                    .getResources()
                                    .getDimension(R.dimen.padding_b1_2));
                            scrollview_edit_bottom
                                    .setLayoutParams(new LinearLayout.LayoutParams(
                                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                            bootom_height - un * 4));
                        }
                    });
            setImage_conver();
        }
    }

    /**
     * Counts images by running the full serializer and discarding the HTML.
     */
    private int getImageCount() {
        List<String> list_path = new ArrayList<String>();
        getContentInitImage(list_path);
        return list_path.size();
    }

    /**
     * Walks edit_layout in order, appending each EditText as normalized HTML and each image
     * wrapper as an img tag, and adds every image path to list_path in the same order. Each
     * non-empty wrapper's first child must be an ImageViewShow whose tag holds its path, as
     * createIv and setImageHeight set it.
     */
    public String getContentInitImage(List<String> list_path) {
        int num = edit_layout.getChildCount();
        String content = "";
        for (int i = 0; i < num; i++) {
            View view = edit_layout.getChildAt(i);
            if (view instanceof EditText) {
                Spannable ed = ((EditText) view).getText();
                // Flattens Html.toHtml output to plain paragraphs: div and directional p tags
                // become bare p and tab and line-break characters are dropped. Each paragraph
                // break then becomes two br, and every br becomes a paragraph break. Example:
                // <p>a</p><p>b</p> becomes <p>a<br><br>b</p>, then <p>a</p><p></p><p>b</p>.
                String sb = Html.toHtml(ed).replaceAll("<div>", "<p>")
                        .replaceAll("</div>", "</p>").replaceAll("<p dir=\"ltr\">", "<p>")
                        .replaceAll("<p dir=\"rtl\">", "<p>").replaceAll("<p >", "<p>")
                        .replaceAll("\n|\t|\r", "")
                        .replaceAll("</p><p>", "<br><br>")
                        .replaceAll("<br>", "</p><p>");
                content += sb;
            } else if (view instanceof LinearLayout) {
                LinearLayout ll = (LinearLayout) view;
                if (ll.getChildCount() > 0) {
                    // Wrappers with no child are skipped; otherwise the image's tag supplies src.
                    ImageViewShow iv = (ImageViewShow) ll.getChildAt(0);
                    String src = iv.getTag().toString();
                    list_path.add(src);
                    content += "<img src=\"" + src + "\"/>";
                }
            }
        }
        System.out.println("content:"+content);
       return content;
    }
    
    public void setEdit_layout(LinearLayout edit_layout) {
        this.edit_layout = edit_layout;
    }

    public void showEditView(String html) {
        showEditView(html,false);
    }
    /**
     * show true builds read-only TextViews and makes image taps open the viewer; false builds
     * EditTexts and makes image taps open the delete/replace popup. Null or empty html leaves the
     * current children untouched; otherwise all children are removed and imageSource restarts.
     */
    public void showEditView(String html,boolean show) {

        if (html != null && html.length() >= 1) {
            // Paragraph breaks collapse to single br, repeated until the string holds none.
            while (html.contains("</p><p>")) {
                html = html.replaceAll("</p><p>", "<br>");
            }

            // The pieces come back in document order; items starting with src= are treated as
            // images and every other item as a text run.
            List<String> list = ToolHelp.getImgSrc(html);
            int size = list.size();

            edit_layout.setOrientation(LinearLayout.VERTICAL);
            edit_layout.removeAllViews();
            imageSource = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String value = list.get(i);
                if (value != null) {
                    System.out.println("value:"+value);
                    if (value.startsWith("src=")) {
                        String src = HTTP_JSON_Format
                                .jsonGetString(
                                        value.substring("src=".length(),
                                                value.length()),
                                        Integer.MAX_VALUE);
                        // The image's index among images so far (imageSource.size() before the
                        // add) becomes its viewer position, e.g. the third image gets 2.
                        LinearLayout li = createIv(null, src, show,imageSource.size());
                        edit_layout.addView(li);

                        imageSource.add(src);

                        // In edit mode an EditText follows an image only when the image is the
                        // last item, so there is a block after a trailing image to type into.
                        if (!show && i == size - 1) {
                            EditText et = createEt();
                            edit_layout.addView(et);
                        }

                    } else {

                        // Inside a text run, opening p tags are removed and closing ones become
                        // </br> before Html.fromHtml renders it.
                        value = value.replaceAll("<p>", "").replaceAll("</p>",
                                "</br>");
                        if (show) {
                            TextView et = (TextView) LayoutInflater.from(
                                    context).inflate(R.layout.view_textview,
                                    null);
                            et.setText(Html.fromHtml(value));
                            edit_layout.addView(et);
                        } else {
                            EditText et = createEt();
                            et.setText(Html.fromHtml(value));
                            edit_layout.addView(et);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the wrapper for one image. With a bitmap it is sized at once; with only src a
     * placeholder shows while AQuery loads it; with neither the launcher icon fills it. position
     * matters only in show mode, as the viewer index.
     */
    private LinearLayout createIv(Bitmap bitmap, String src, final boolean show,
            final int position ) {
        final ImageViewShow iv = new ImageViewShow(context);
        iv.setScaleType(ScaleType.CENTER_CROP);
        auto_id_iv++;
        final LinearLayout li = new LinearLayout(context);
        // The wrapper, not the image, takes the shared id; the replace flow finds it again by this
        // id.
        li.setId(auto_id);
        auto_id++;
        if (show) {
            // Read-only wrappers have no side padding; edit wrappers get padding on each side,
            // matching the narrower width used in setImageHeight.
            li.setPadding(0, padding / 2, 0, padding / 2);
        } else {
            li.setPadding(padding, padding / 2, padding,padding/2);
        }
        li.addView(iv);
        if (bitmap != null) {
            setImageHeight(bitmap, iv, li, src,show);
        } else {
            if (src != null) {
                AQuery aq = new AQuery(context);
                iv.setImageResource(R.drawable.img_default_icon);
                iv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
                li.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
                // AQuery loads src with memory and file caching and a target width of 300. On HTTP
                // 200 with a bitmap the view is resized through setImageHeight; otherwise the
                // error drawable is shown.
                aq.id(iv).image(src, true, true, 300, 0,
                        new BitmapAjaxCallback() {
                            @Override
                            protected void callback(String url,
                                    ImageView iv, Bitmap bim,
                                    AjaxStatus status) {
                                if (status.getCode() == 200
                                        && bim != null) {
                                    setImageHeight(bim,(ImageViewShow) iv, li, url, show);
                                } else {
                                    iv.setImageResource(R.drawable.img_default_icon_error);
                                    status.invalidate();
                                }
                            }
                        });
                // The tag is set right away, so serializing before the download finishes still
                // finds the path.
                iv.setTag(src);
            } else {
                iv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
                li.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
                iv.setImageResource(R.drawable.ic_launcher);
            }
        }
        // In edit mode show_yes deletes the image through delImage, show_no opens the picker to
        // replace it using the wrapper id, and back does nothing.
        iv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(show){
                    if(imageSource!=null){
                        OpenShowImage.start(context, imageSource, position, false, true);
                    }
                }else{
                    showAction2(scrollview_edit, new PopupListen() {
                        @Override
                        public void onClick(View view) {
                            delImage(li);
                        }

                        @Override
                        public int getViewId() {
                            return R.id.show_yes;
                        }
                    }, new PopupListen() {
                        @Override
                        public void onClick(View view) {
                            showSelectImage(li.getId());
                        }

                        @Override
                        public int getViewId() {
                            return R.id.show_no;
                        }
                    }, new PopupListen() {

                        @Override
                        public void onClick(View view) {
                        }

                        @Override
                        public int getViewId() {
                            return R.id.back;
                        }
                    });
                }
                
            }
        });
        return li;
    }

    /**
     * Shows the bitmap, records src as the tag, and fits the image to the available width while
     * keeping its aspect ratio.
     */
    public void setImageHeight(Bitmap bitmap, ImageViewShow iv,
            LinearLayout li,String src,boolean show) {
        iv.setImageBitmap(bitmap);
        iv.setTag(src);
        float image_w = bitmap.getWidth();
        float image_h = bitmap.getHeight();
        float com_w  = 0;
        if(show){
            com_w = screen_width - padding * 2;
        }else{
            com_w = screen_width - padding * 4;
        }
        // Height keeps the aspect ratio: com_w * h / w. Example: screen 1080 and padding 20 in
        // edit mode give com_w 1000, so a 2000x1000 image becomes 1000x500 and its wrapper
        // 1040x520.
        float com_h = com_w / (image_w / image_h);
        iv.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int)com_w,
                (int)com_h));

        // The wrapper adds two paddings to the width and one to the height, covering the half
        // paddings set at top and bottom in createIv.
        li.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int)com_w + padding
                * 2,(int) com_h + padding));
    }

    /**
     * Removes an image wrapper. When EditTexts sit directly above and below it, the lower one's
     * text is appended to the upper one after a newline and the lower block is removed, so [A
     * 'x'][img][B 'y'] becomes [A 'x\ny']. index_after is the block above and index_before the
     * block below.
     */
    private void delImage(LinearLayout li) {
        int index = edit_layout.indexOfChild(li);
        int index_after = index - 1;
        int index_before = index + 1;
        EditText et_after = null;
        EditText et_before = null;
        if (index_after > -1 && index_after < edit_layout.getChildCount()) {
            View view_after = edit_layout.getChildAt(index_after);
            if (view_after instanceof EditText) {
                et_after = (EditText) view_after;
            }

        }

        if (index_before > -1 && index_before < edit_layout.getChildCount()) {
            View view_before = edit_layout.getChildAt(index_before);
            if (view_before instanceof EditText) {
                et_before = (EditText) view_before;
            }
        }

        if (et_after != null && et_before != null) {
            if (et_before.getText().length() > 0) {
                et_after.append("\n");
                et_after.append(et_before.getText());
            }
            // Focus moves only if it was in the block being removed.
            if (et_before.hasFocus()) {
                ToolHelp.focu(et_after);
                ToolHelp.cursor(et_after);
            }
            edit_layout.removeView(et_before);
        }

        edit_layout.removeView(li);
    }

    /**
     * Inflates a text block with the next shared id. Any non-empty text change resets that id's
     * count in Memory, so a start-of-block press must again happen twice before a merge.
     */
    private EditText createEt() {
        final EditText et = (EditText) LayoutInflater.from(context).inflate(
                R.layout.view_edittext, null);
        et.setId(auto_id);
        auto_id++;
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int auto_id = et.getId();
                if (s.length() > 0) {
                    Memory_addView(auto_id);
                }
            }
        });
        return et;
    }

    /**
     * Called for every key-down except back, whatever the key. For the focused EditText, empty
     * text or a cursor at 0 counts a press through Memory_delView; a cursor anywhere else resets
     * the count.
     */
    private void Memory_OnKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            EditText et = getFocuView(false);
            if (et != null) {
                String v = et.getText().toString();
                if (v.length() < 1) {
                    Memory_delView(et);
                } else {
                    int auto_id = et.getId();
                    int start = et.getSelectionStart();
                    if (start == 0) {
                        Memory_delView(et);
                    } else {
                        Memory_addView(auto_id);
                    }
                }
            }
        }
    }

    private void Memory_addView(int id) {
        Memory.put(id, 0);
    }

    /**
     * On the second counted press, delView first runs with del true, which may remove the image
     * above or merge in the text above. If the block was kept, it runs again with del false so a
     * text block that just became adjacent is merged too. Example: [A 'foo'][img][B 'bar'] with
     * the cursor at B's start: after two presses the image goes, B becomes 'foo\nbar' and A goes.
     */
    private void Memory_delView(EditText et) {
        int auto_id = et.getId();
        if (Memory.containsKey(auto_id)) {
            Memory.put(auto_id, Memory.get(auto_id) + 1);
        } else {
            Memory.put(auto_id, 1);
        }
        if (Memory.get(auto_id) > 1) {

            if (delView(et, true)) {
                delView(et, false);
                ToolHelp.focu(et);
            }
        }
    }

    /**
     * Empty until a cover is chosen; getPath_cover returns it.
     */
    String path_cover = "";

    /**
     * Opens the picker for the cover with cropping and scale 0.6, the same factor setImage_conver
     * uses for the cover's height. The result returns under request code 2.
     */
    public void showSelectImage_cover() {
        Intent intent = new Intent();
        intent.setClass(context, SelectImageLayerActivity.class);
        intent.putExtra("crop", true);
        intent.putExtra("scale", 0.6f);
        intent.putExtra("maxdim", maxdim);
        intent.putExtra("wh", screen_width * screen_height * 1.0);
        intent.putExtra("autosize", true);
        intent.putExtra("filesize", 1024);
        activity.startActivityForResult(intent,
                SelectImageLayerActivity_cover);
    }

    /**
     * position below 0 asks for new images and allows up to 20 minus those present; any other
     * value is a wrapper id to replace and allows one. getShowSelectImage2 expects the id back in
     * the result's tempBundle.
     */
    public void showSelectImage(int position) {
        Intent intent = new Intent();
        intent.setClass(context, SelectImageLayerActivity.class);

        if (position < 0) {
            intent.putExtra("isphonemore_size", isphonemore_size
                    - getImageCount());
        } else {
            intent.putExtra("isphonemore_size", 1);
        }

        Bundle tempBundle = new Bundle();
        intent.putExtra("maxdim", maxdim);
        intent.putExtra("wh", screen_width * screen_height * 1.0);
        intent.putExtra("autosize", true);
        intent.putExtra("filesize", 1024);
        tempBundle.putInt("position", position);
        intent.putExtra("tempBundle", tempBundle);
        activity.startActivityForResult(intent, SelectImageLayerActivity);
    }

    /**
     * The host activity must forward its results here; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SelectImageLayerActivity) {
            getShowSelectImage2(data);
        } else if (requestCode == SelectImageLayerActivity_cover) {
            getShowSelectImage2_cover(data);
        }
    }

    private ImageViewShow image_cover;
    private View select_image_cover;

    /**
     * Looks up the cover views in scrollview_edit and returns early if either is missing, leaving
     * the cover unwired. Otherwise the cover stays invisible until setImage_cover. After its first
     * layout its height becomes 0.6 of its width, e.g. 600 px for a width of 1000.
     */
    private void setImage_conver() {

        image_cover = (ImageViewShow) scrollview_edit
                .findViewById(R.id.image_cover);
        select_image_cover = scrollview_edit
                .findViewById(R.id.select_image_cover);
        if (image_cover == null) {
            System.out.println("image_cover:" + image_cover);
            return;
        }

        if (select_image_cover == null) {
            System.out.println("select_image_cover:" + select_image_cover);
            return;
        }

        image_cover.setVisibility(View.INVISIBLE);
        image_cover.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int w = image_cover.getWidth();
                        image_cover.getLayoutParams().height = (int) (w * 0.6);
                        image_cover.requestLayout();
                        image_cover.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        image_cover.setOnClickListener(selectImageClick);
        select_image_cover.setOnClickListener(selectImageClick);
    }

    private OnClickListener selectImageClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showSelectImage_cover();
        }
    };

    public String getPath_cover() {
        return path_cover;
    }

    /**
     * Resolves src in order: the shared ZDShareValue.mapBitmap cache, a local file decode, then
     * AQuery for any other non-null src; a null src shows the launcher icon. path_cover and the
     * tag record src either way.
     */
    public void setImage_cover(String src) {
        Bitmap bim = ZDShareValue.mapBitmap.get(src);
        if (bim == null) {
            bim = BitmapFactory.decodeFile(src);
        }
        if (bim != null) {
            image_cover.setImageBitmap(bim);
        } else {
            if (src != null) {
                AQuery aq = new AQuery(context);
                aq.id(image_cover).image(src, MyImageOptions.getImageOptions(false));
            } else {
                image_cover.setImageResource(R.drawable.ic_launcher);
            }
        }
        path_cover = src;
        image_cover.setVisibility(View.VISIBLE);
        image_cover.setTag(src);
    }

    /**
     * With no intent nothing changes; an intent without a path shows an error toast.
     */
    private void getShowSelectImage2_cover(Intent data) {
        if (data == null) {
            return;
        }
        String imgPath = data.getStringExtra("path");
        System.out.println("MainActivity path:" + imgPath);
        if (imgPath != null) {
            setImage_cover(imgPath);
        } else {
            Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles body image picks. A position other than -1 in tempBundle is a wrapper id to replace;
     * -1, or no bundle, means the pathlist extra holds new images to insert at the cursor.
     */
    private void getShowSelectImage2(Intent data) {
        if (data == null) {
            return;
        }

        Bundle tempBundle = data.getBundleExtra("tempBundle");
        int position = -1;
        if (tempBundle != null) {
            position = tempBundle.getInt("position");
        }
        if (position != -1) {
            int num = edit_layout.getChildCount();
            String imgPath = data.getStringExtra("path");
            System.out.println("MainActivity path:" + imgPath);
            Bitmap bitmap = null;
            if (imgPath != null) {
                bitmap = ZDShareValue.mapBitmap.get(imgPath);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(imgPath);
                }
            } else {
                Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT)
                        .show();
            }
            // Without a decodable bitmap the replacement is dropped and the old image stays.
            if (bitmap == null) {
                return;
            }
            for (int i = 0; i < num; i++) {
                View v = edit_layout.getChildAt(i);
                if (v instanceof LinearLayout) {
                    LinearLayout ll = (LinearLayout) v;
                    // Matches by wrapper id rather than index, since blocks may have been added or
                    // removed while the picker was open.
                    if (position == ll.getId()) {
                        ImageViewShow iv = (ImageViewShow) ll
                                .getChildAt(0);
                        setImageHeight(bitmap, iv, ll, imgPath,false);
                        return;
                    }
                }
            }
        } else {
            ArrayList<String> paths = data.getStringArrayListExtra("pathlist");
            if (paths == null) {
                Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            Bitmap bit;
            for (String imgPath : paths) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                bit = null;
                boolean loadImage = true;
                // retry with a larger sample size while decoding runs out of memory
                do {
                    try {
                        bit = BitmapFactory.decodeFile(imgPath, opts);
                        loadImage = false;
                    } catch (OutOfMemoryError e) {
                        loadImage = true;
                        // A fresh Options has inSampleSize 0, which the decoder treats as 1, so
                        // the first retry still decodes at full size and downsampling begins at 2.
                        opts.inSampleSize++;
                    } catch (Throwable e) {
                    }
                } while (loadImage);

                // A file that fails to decode still gets a block, showing the error drawable.
                if (bit == null) {
                    bit = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.img_default_icon_error);
                }
                // Each path is placed by addImageView relative to whichever block has focus at
                // that moment.
                addImageView(bit, imgPath);
            }
        }
    }

    /**
     * Inserts an image relative to the focused EditText, or the last block if nothing has focus. A
     * cursor at the end puts the image after the block and a cursor at the start puts it before. A
     * cursor in the middle splits the text, e.g. 'hello' with the cursor at 2 becomes
     * ['he'][img]['llo']. If the image ends up last and no split happened, a new EditText is added
     * after it and focused.
     */
    private void addImageView(Bitmap bitmap, String src) {
        EditText et_now = getFocuView(true);
        int position = edit_layout.indexOfChild(et_now);
        // An empty focused block at the end is replaced by the image instead of staying above it,
        // and position then equals the child count so the image is appended. A null et_now gives
        // position -1, which fails this test before et_now is read.
        if (edit_layout.getChildCount() > 0
                && position >= edit_layout.getChildCount() - 1
                && et_now.getText().toString().length() < 1) {
            edit_layout.removeView(et_now);
            et_now = null;
        }
        EditText et;
        boolean isAdd = false;
        if (et_now != null && position > -1) {
            int index = et_now.getSelectionStart();
            int count = et_now.getText().length();
            if (index == count) {
                position++;
                isAdd = false;
            } else if (index == 0) {
                isAdd = true;
            } else {
                position++;
                isAdd = true;
                et = createEt();
                et.setText(et_now.getText().subSequence(index, count));
                et_now.getText().delete(index, count);
                edit_layout.addView(et, position);
            }
        }

        boolean isLast = false;

        // A position of -1, or one at or past the last index, counts as the end of the list;
        // addView with -1 appends.
        if (position < edit_layout.getChildCount() - 1 && position >= 0) {
            isLast = false;
        } else {
            isLast = true;
        }

        LinearLayout iv = createIv(bitmap, src,false,-1);
        edit_layout.addView(iv, position);
        // isAdd true means a text block already follows the image (the split tail, or the block it
        // was put before), so no extra EditText is needed.
        if (isLast && !isAdd) {
            et = createEt();
            if (position > -1) {
                edit_layout.addView(et, position + 1);
            } else {
                edit_layout.addView(et);
            }
            ToolHelp.focu(et);
        }
    }

    /**
     * Returns the focused EditText after scanning every child. With isGet true and nothing
     * focused, it falls back to focusing the last block, which yields null if that block is an
     * image.
     */
    private EditText getFocuView(boolean isGet) {
        EditText et_temp = null;
        int num = edit_layout.getChildCount();
        for (int i = 0; i < num; i++) {
            View edView = edit_layout.getChildAt(i);
            if (edView instanceof EditText) {
                EditText et = (EditText) edView;
                if (et.hasFocus()) {
                    et_temp = et;
                }
            }
        }
        if (et_temp == null && isGet) {
            et_temp = setLastFocu();
        }
        return et_temp;
    }

    private EditText setLastFocu() {
        int num = edit_layout.getChildCount();
        EditText et_temp = null;
        if (num > 0) {
            View edView = edit_layout.getChildAt(num - 1);

            if (edView instanceof EditText) {
                EditText et = (EditText) edView;
                ToolHelp.focu(et);
                ToolHelp.cursor(et);
                et_temp = et;
            }
        }
        return et_temp;
    }

    /**
     * At index 0, an empty block is removed only when others exist and the last child is an
     * EditText, and false tells the caller to stop. Further down, the block above is either an
     * EditText, whose text moves in front of et's after a newline, or an image wrapper, removed
     * only when del is true. Every other path returns true.
     */
    private boolean delView(EditText et, boolean del) {
        int index = edit_layout.indexOfChild(et);
        if (index == 0) {
            if (et.getText().length() < 1 && edit_layout.getChildCount() > 1) {
                if ((edit_layout
                        .getChildAt(edit_layout.getChildCount() - 1) instanceof EditText)) {
                    edit_layout.removeView(et);
                    return false;
                }
            }
        } else if (index > 0) {
            View view = edit_layout.getChildAt(index - 1);
            if (view instanceof EditText) {
                EditText s = (EditText) view;
                // Inserting at 0 in reverse order yields the text from above, then a newline, then
                // et's own text.
                et.getText().insert(0, "\n");
                et.getText().insert(0, s.getText());
                ToolHelp.focu(et);
                edit_layout.removeView(view);
            } else {
                if (del) {
                    edit_layout.removeView(view);
                }
            }
        }
        return true;
    }

    /**
     * The host activity forwards key events here; the back key is left to the activity.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            Memory_OnKeyDown(event);
        }
    }

    public void showExit(PopupListen lp) {
        showExit(scrollview_edit, lp);
    }

    /**
     * Shows the shared confirmation popup centred over the given view; lp is passed first,
     * followed by do-nothing listeners for show_yes and back.
     */
    public void showExit(View scrollview_edit, PopupListen lp) {
        showAction(scrollview_edit, lp, new PopupListen() {

            @Override
            public void onClick(View view) {
            }

            @Override
            public int getViewId() {
                return R.id.show_yes;
            }
        }, new PopupListen() {

            @Override
            public void onClick(View view) {
            }

            @Override
            public int getViewId() {
                return R.id.back;
            }
        });
    }

    View popView = null;

    /**
     * popView is inflated once and reused. Each call rewrites button visibility and texts before
     * LayerShow builds and shows a popup from the view and the listeners.
     */
    private void showAction(View view, PopupListen... pl) {
        if (popView == null) {
            popView = View.inflate(context, R.layout.tool_show_yes_no, null);
        }
        TextView show_message = (TextView) popView
                .findViewById(R.id.show_message);
        View show_title = popView.findViewById(R.id.back);
        Button show_yes = (Button) popView.findViewById(R.id.show_yes);
        show_yes.setVisibility(View.VISIBLE);
        Button show_no = (Button) popView.findViewById(R.id.show_no);
        show_no.setVisibility(View.VISIBLE);
        show_yes.setText("继续编辑");
        show_no.setText("忍痛放弃");
        show_message.setText("是否放弃?");
        LayerShow.createPopMenu(context, popView, -1, -1, pl).showAtLocation(
                view, Gravity.CENTER, 0, 0);
    }

    View popView2 = null;

    /**
     * Works like showAction but with its own cached layout, popView2, and the image-editing texts,
     * so the two popups don't overwrite each other's labels.
     */
    private void showAction2(View view, PopupListen... pl) {
        if (popView2 == null) {
            popView2 = View.inflate(context, R.layout.tool_show_yes_no, null);
        }
        TextView show_message = (TextView) popView2
                .findViewById(R.id.show_message);
        Button show_yes = (Button) popView2.findViewById(R.id.show_yes);
        show_yes.setVisibility(View.VISIBLE);
        Button show_no = (Button) popView2.findViewById(R.id.show_no);
        show_no.setVisibility(View.VISIBLE);
        show_yes.setText("删除");
        show_no.setText("替换");
        show_message.setText("编辑图片");
        LayerShow.createPopMenu(context, popView2, -1, -1, pl).showAtLocation(
                view, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns the part of src between the end of ImageConfig.sendImageType_head and the next '?',
     * e.g. prefix + 'abc?w=1' gives 'abc'. If the prefix is absent or no '?' follows it, src comes
     * back unchanged. src must not be null.
     */
    public String getQNkeyForSrc(String src) {
        String p_key = ImageConfig.sendImageType_head;
        int p_key_i = src.indexOf(p_key);
        try {
            if (p_key_i > -1) {
                int p_2 = src.indexOf("?");
                if (p_2 > p_key_i) {
                    if (p_2 > -1) {
                        src = src.substring(p_key.length() + p_key_i, p_2);
                    } else {
                        src = src.substring(p_key.length() + p_key_i,
                                src.length());
                    }
                }
            }
        } catch (Exception e) {
        }

        return src;
    }
}
