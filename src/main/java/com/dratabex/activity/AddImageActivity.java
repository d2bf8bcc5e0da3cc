/*
 * Lets the user pick up to three images, preview them as tiles and publish them with a text
 * through Controller_lxf_topic.addImage, then hands the outcome back to the caller. Tiles live in
 * image_buttons, and the add tile is kept as the last child. showImage takes the add tile off,
 * appends an image tile, records the path in imageList and the ImageView in imagesv at the same
 * index, then re-appends the add tile. The publish button switches the header to its loading view
 * and addImagehandler restores it. On a success message, back() runs close(), which returns
 * images, ids, content and id with result code 100.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.renbetor.MUIG_MyDialog;
import com.tool.imageselect.SelectImageLayerActivity;
import com.tool.imageselect.ZDShareValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 添加图片Activity<br>
 * 
 */
@SuppressLint("NewApi")
public class AddImageActivity extends BaseActivity {

	private View right;
	private View head_action, head_load;

	private ViewGroup image_buttons;
	/**
	 * Maximum number of images. It also sizes imagesv, which is initialised after this field, so
	 * that array has three slots.
	 */
	private int addImageCount = 3;

	/**
	 * Selected file paths in tile order. imagesv and the preview dialog index into this list, so
	 * the two must stay aligned.
	 */
	private List<String> imageList = new ArrayList<String>();
	/**
	 * Passed to Controller_lxf_topic.addImage on publish and returned to the caller as "ids".
	 */
	private List<Integer> idList = new ArrayList<Integer>();
	private String path;
	private EditText content;
	private int id;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_addimage);

		initView();

		initAction();
		// If the launching intent has no extras, getExtras() returns null and the call throws, so
		// the catch opens the image picker at once. A path of length 0 or 1 shows no tile.
		try {
			path = getIntent().getExtras().getString("path", "");
			id = getIntent().getExtras().getInt("id", 0);
			if (path.length() > 1) {
				showImage(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			addImage();
		}
	}

	@Override
	protected void addManager() {
	}

	@Override
	protected void delManager() {
	}

	private void close() {
		// Unless the publish handler set success, the caller receives empty image and id lists, so
		// a cancelled screen reports no images.
		if (!success) {
			imageList.clear();
			idList.clear();
		}

		Intent data = new Intent();
		// Reverses imageList in place, so paths come back newest first; for example, picks A, B, C
		// are returned as C, B, A.
		Collections.reverse(imageList);
		data.putExtra("images", (Serializable) imageList);
		data.putExtra("ids", (Serializable) idList);
		data.putExtra("content", content.getText().toString());
		data.putExtra("id", id);
		// The same result code is set on every exit, so the emptied lists are what mark a
		// cancelled or failed publish.
		setResult(100, data);
	}

	// 返回
	public void back() {
		// close() runs first so the result is in place before the base class handles the back
		// action.
		close();
		super.back();
	}

	public void back(View view) {
		close();
		super.back(view);
	}

	private void initAction() {
		// 右边的按钮--发布
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String con = content.getText().toString();
				System.out.println("con:" + con);
				for (int i = 0; i < imageList.size(); i++) {
					System.out.println("image:" + imageList.get(i));
				}
				// With no image selected, the header is forced back to its action view and nothing
				// is sent.
				if (imageList.size() < 1) {
					head_action.setVisibility(View.VISIBLE);
					head_load.setVisibility(View.GONE);
					Toast.makeText(context, "请选择最少一张图片", Toast.LENGTH_SHORT).show();
				} else {
					// A visible action header means no publish is running. This guard, plus
					// disabling the button, stops a second tap from sending twice. idList is
					// cleared so only ids from this request are returned.
					if (head_action.getVisibility() == View.VISIBLE) {
						idList.clear();
						Controller_lxf_topic.addImage(context,
								addImagehandler, new Integer(0), imageList,
								idList, 2, id, con);
						right.setEnabled(false);
					}
					// The loading view stays until addImagehandler restores the action header.
					head_action.setVisibility(View.GONE);
					head_load.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	private void initView() {
		image_buttons = (ViewGroup) findViewById(R.id.image_buttons);
		right = findViewById(R.id.right);
		head_action = findViewById(R.id.head_action);
		head_load = findViewById(R.id.head_load);
		content = (EditText) findViewById(R.id.content);

		// Clears anything the layout put in the container, so the add tile starts as the only
		// child.
		image_buttons.removeAllViews();
		addAddTile();

	}

	private void addAddTile() {
		final View a_addimage_item_add = this.getLayoutInflater()
				.inflate(R.layout.a_addimage_item, null);
		image_buttons.addView(a_addimage_item_add);
		ImageView image_add = (ImageView) a_addimage_item_add
				.findViewById(R.id.image);
		ImageView delete_add = (ImageView) a_addimage_item_add
				.findViewById(R.id.delete);

		// INVISIBLE keeps the delete icon's space, so the add tile lines up with image tiles but
		// offers no delete.
		delete_add.setVisibility(View.INVISIBLE);
		image_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addImage();
			}
		});
	}

	/**
	 * One ImageView per image slot, indexed like imageList; the preview dialog callback writes to
	 * it by that index.
	 */
	ImageView[] imagesv = new ImageView[addImageCount];

	@SuppressLint("NewApi")
	private void showImage(final String path) {

		// Taking off the trailing add tile makes index equal the number of image tiles already
		// shown, for example 0 for the first image and 2 for the third.
		if (image_buttons.getChildCount() > 0) {
			image_buttons.removeViewAt(image_buttons.getChildCount() - 1);
		}
		int index = image_buttons.getChildCount();

		final View a_addimage_item = this.getLayoutInflater().inflate(
				R.layout.a_addimage_item, null);
		image_buttons.addView(a_addimage_item);
		ImageView image = (ImageView) a_addimage_item
				.findViewById(R.id.image);
		imagesv[index] = image;
		imageList.add(path);

		ImageView delete = (ImageView) a_addimage_item
				.findViewById(R.id.delete);

		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The position is read before removal. The imagesv entries after it shift down one
				// and the last slot is cleared, keeping imagesv aligned with imageList after
				// remove(path) drops the first equal path.
				int pos = image_buttons.indexOfChild(a_addimage_item);
				image_buttons.removeView(a_addimage_item);
				imageList.remove(path);
				System.arraycopy(imagesv, pos + 1, imagesv, pos,
						imagesv.length - pos - 1);
				imagesv[imagesv.length - 1] = null;
			}
		});

		if (path != null) {
			// Uses the shared cached bitmap for this path if there is one; otherwise decodes the
			// file at full size.
			Bitmap bitmap = ZDShareValue.mapBitmap.get(path);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(path);
			}
			// memPut(String,int,int,Bitmap,boolean) is private in android-query 0.25.9: a callback puts the bitmap in the memory cache
			final Bitmap bitmap_cache = bitmap;
			// The instance initializer runs memPut for this path immediately; the callback object
			// itself is not kept.
			new BitmapAjaxCallback() {{ memPut(path, bitmap_cache); }};
			image.setImageBitmap(bitmap);

			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The dialog can return edited bitmaps. Each non-null one replaces the shared
					// cache entry and the tile at the same index.
					MUIG_MyDialog.SelectListen selectListen = new MUIG_MyDialog.SelectListen() {

						@Override
						public void setSelects(int position, Bitmap[] bitmaps) {
							if (bitmaps != null) {

								for (int i = 0; i < bitmaps.length; i++) {
									if (bitmaps[i] != null) {
										ZDShareValue.mapBitmap.put(
												imageList.get(i), bitmaps[i]);
										imagesv[i].setImageBitmap(bitmaps[i]);
									}
								}
							}
						}
					};

					int size;
					size = imageList.size();

					Bitmap[] bits = new Bitmap[size];
					String[] bits_path = new String[size];

					// po is the index of the tapped image, so the dialog opens on it; tapping the
					// second of three tiles gives po = 1.
					int po = 0;
					for (int i = 0; i < size; i++) {

						bits[i] = ZDShareValue.mapBitmap.get(imageList.get(i));
						bits_path[i] = imageList.get(i);

						if (path.equals(imageList.get(i))) {
							po = i;
						}
					}

					MUIG_MyDialog mydialog = new MUIG_MyDialog(context, bits,
							bits_path, po, selectListen);
					mydialog.show();

				}
			});

		}

		// Re-appends the add tile as the last child.
		addAddTile();
	}

	private void addImage() {
		// The child count includes the add tile. Three images make four children, so the picker is
		// refused; two images plus the tile make three, so a third pick is still allowed.
		if (image_buttons.getChildCount() > addImageCount) {
			Toast.makeText(context, "只能发表三张图片哦", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent_selectImage = new Intent(context,
					SelectImageLayerActivity.class);
			intent_selectImage.putExtra("maxdim", 640);
			// Request code 2 matches the branch in onActivityResult.
			startActivityForResult(intent_selectImage, 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick gives null data and is ignored; a result without a path shows a retry
		// toast.
		if (requestCode == 2) { // 选择图片
			System.out.println("data:" + data);
			if (data != null) {
				System.out.println("time:"
						+ (data.getLongExtra("time", 0) - System
								.currentTimeMillis()));
				String path = data.getStringExtra("path");
				System.out.println("MainActivity path:" + path);
				if (path != null) {
					showImage(path);
				} else {
					Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	boolean success = false; // 发布成功

	/**
	 * Bound to the creating thread's looper. what 1 marks success and leaves through back(), and
	 * what 2 with arg1 -202 opens LoginActivity. Every case toasts msg.obj, so msg.obj must be
	 * non-null.
	 */
	Handler addImagehandler = new Handler() {
		public void handleMessage(Message msg) {
			success = false;
			switch (msg.what) {
			case 1:
				System.out.println("idList:" + String.valueOf(idList));
				Toast.makeText(context, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();

				success = true;
				back();
				break;

			case 2:
				Toast.makeText(context, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				if (msg.arg1 == -202) {
					context.startActivity(new Intent(context,
							LoginActivity.class));
				}
				break;

			default:
				Toast.makeText(context, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after every message, so the header and button are restored even after back() on
			// success.
			head_action.setVisibility(View.VISIBLE);
			head_load.setVisibility(View.GONE);
			right.setEnabled(true);
		}
	};

	@Override
	public void init() {
	}
}
