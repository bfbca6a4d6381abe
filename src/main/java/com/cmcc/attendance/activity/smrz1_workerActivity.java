/*
 * Collects a worker's name, ID number and three ID photos, then passes them on to
 * smrz2_workerActivity through that class's static fields. Tapping one of the three photo areas
 * records which slot is being filled in now_pictype and opens a chooser; the gallery or camera is
 * then started with startActivityForResult. onActivityResult decodes the returned image, scales it
 * down, writes it as a PNG into the app's private files directory, stores that path in the
 * matching now_sfz field and shows the bitmap in the slot. The camera file name and the active
 * slot are saved in onSaveInstanceState so a recreated activity can still finish the pending
 * result.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.quarara.tools.getPhotoFromPhotoAlbum;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class smrz1_workerActivity extends Activity {

    /**
     * Set to the live activity in onCreate so other classes can reach it statically; it keeps
     * pointing at the last created instance.
     */
    public static smrz1_workerActivity instance =null;

    /**
     * These three are never assigned in this class; the Next button copies whatever other code has
     * put here (possibly null) into smrz2_workerActivity.
     */
    public  static  String province;
    public  static  String city;
    public  static  String district;

    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "headimg.png";
    /* 请求码 */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Request codes route results in onActivityResult; both the gallery chooser and toPicture use
     * IMAGE_REQUEST_CODE, so they share one result branch.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    private Uri imageUri;


    /**
     * Evaluated once when the class loads; it ends in "/" so saveFile can append the file name
     * directly.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/";
    private String camera_path = Environment.getExternalStorageDirectory().toString() + "/Photo_LJ/";
    private String camera_photo_name;
    /**
     * The index order must match the switch in showDialog: 0 opens the gallery and 1 opens the
     * camera.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    private File tempFile = null;

    EditText ed_name;
    EditText ed_sfz;
    Button btn_next;
    ImageView btn_return;
    RelativeLayout img_sfz1, img_sfz2, img_sfz3;
    LinearLayout lpic1,lpic2,lpic3;

    //图片临时存储
    String now_sfz1 = "";
    /**
     * An empty string means the slot has no saved photo yet; the Next button checks for exactly
     * that.
     */
    String now_sfz2 = "";
    String now_sfz3 = "";
    /**
     * Holds "sfz1", "sfz2" or "sfz3" while a picker is open; the result handler reads it to decide
     * which slot the returned image belongs to.
     */
    String now_pictype = "";//现在在选择哪个照片

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smrz1_worker);
        instance = this;
        // The camera app may cause this activity to be recreated. Without restoring these fields,
        // camera_photo_name would be null and the capture path would end in "null", and an empty
        // now_pictype would match no slot.
        if (savedInstanceState != null) {
            camera_photo_name = savedInstanceState.getString("camera_photo_name");
            now_pictype = savedInstanceState.getString("now_pictype", "");
        }
        lpic1=(LinearLayout) findViewById(R.id.lpic1);
        lpic2=(LinearLayout) findViewById(R.id.lpic2);
        lpic3=(LinearLayout) findViewById(R.id.lpic3);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_sfz = (EditText) findViewById(R.id.ed_sfz);

        img_sfz1 = (RelativeLayout) findViewById(R.id.r_sfz1);
        img_sfz1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The slot has to be recorded before the dialog opens, because the later result
                // carries nothing that says which slot asked for it.
                now_pictype = "sfz1";
                showDialog();
            }
        });
        img_sfz2 = (RelativeLayout) findViewById(R.id.r_sfz2);
        img_sfz2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                now_pictype = "sfz2";
                showDialog();
            }
        });
        img_sfz3 = (RelativeLayout) findViewById(R.id.r_sfz3);
        img_sfz3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                now_pictype = "sfz3";
                showDialog();
            }
        });

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Trimming means a name or ID made only of spaces also counts as missing; all five
                // values must be non-empty to continue.
                if (ed_name.getText().toString().trim().equals("") ||
                        ed_sfz.getText().toString().trim().equals("") ||
                        now_sfz1.equals("") ||
                        now_sfz2.equals("") ||
                        now_sfz3.equals("")) {
                    new AlertDialog.Builder(smrz1_workerActivity.this, R.style.dialog)
                            .setTitle("提示")
                            .setMessage("请输入完整信息！")
                            .setNegativeButton("确定", null).show();
                } else {
                    // The static fields have to be filled before startActivity, since the next
                    // screen reads them instead of Intent extras.
                    smrz2_workerActivity.fullname = ed_name.getText().toString().trim();
                    smrz2_workerActivity.sfz = ed_sfz.getText().toString().trim();
                    smrz2_workerActivity.pic_sfz1 = now_sfz1;
                    smrz2_workerActivity.pic_sfz2 = now_sfz2;
                    smrz2_workerActivity.pic_sfz3 = now_sfz3;
                    smrz2_workerActivity.province=province;
                    smrz2_workerActivity.city=city;
                    smrz2_workerActivity.district=district;
                    Intent it = new Intent(smrz1_workerActivity.this, smrz2_workerActivity.class);
                    startActivity(it);
                }
            }
        });
        btn_return = (ImageView) findViewById(R.id.btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_photo_name", camera_photo_name);
        outState.putString("now_pictype", now_pictype);
    }

    private void showDialog() {
        new AlertDialog.Builder(this, R.style.dialog)
                .setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0:
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*");
                                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                toCamera();
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Only RESULT_CANCELED is skipped; any other result code is handled as a success.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The gallery branch dereferences the returned Intent without a null check.
                    Uri uri = imageReturnIntent.getData();
                    String fileString = "";
                    // Only API 20 and above take the helper path; API 19 itself still uses the
                    // MediaStore cursor query in getFilePath_below19.
                    if (Build.VERSION.SDK_INT > 19) {
                        /* API 19以上系统 */
                        fileString = getPhotoFromPhotoAlbum.getRealPathFromUriAboveApi19(smrz1_workerActivity.this, uri);
                    } else {
                        /* API 19及以下系统 */
                        fileString = getFilePath_below19(smrz1_workerActivity.this, uri);
                    }
                    Bitmap bitmap = null;
                    try {
                        // The resolved path is opened again as a file URI, so the picture must
                        // exist as a readable file on disk and not only as a content URI.
                        InputStream in = getContentResolver().openInputStream(Uri.fromFile(new File(fileString)));
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            Chuli.closeQuietly(in);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If decoding fails, the branch stops here and leaves the slot's previous path
                    // and preview unchanged.
                    if (bitmap == null) {
                        break;
                    }

                    // The image is saved before the path is assigned, so a failed write clears the
                    // slot. The break then leaves the switch, and super.onActivityResult still
                    // runs afterwards.
                    if (now_pictype.equals("sfz1")) {
                        bitmap = Chuli.compressScale(bitmap);
                        try {
                            saveIdPhoto(bitmap, "sfz1.png");
                        } catch (Exception e) {
                            Log.v("保存图片出错", "1");
                            e.printStackTrace();
                            now_sfz1 = "";
                            break;
                        }
                        // The file names are fixed, so choosing again for the same slot overwrites
                        // the earlier file in getFilesDir().
                        now_sfz1 = idPhotoFile("sfz1.png").getAbsolutePath();
                        img_sfz1.setBackground(new BitmapDrawable(bitmap));
                        lpic1.setVisibility(View.INVISIBLE);
                    }
                    if (now_pictype.equals("sfz2")) {
                        bitmap = Chuli.compressScale(bitmap);
                        try {
                            saveIdPhoto(bitmap, "sfz2.png");
                        } catch (Exception e) {
                            Log.v("保存图片出错", "1");
                            e.printStackTrace();
                            now_sfz2 = "";
                            break;
                        }
                        now_sfz2 = idPhotoFile("sfz2.png").getAbsolutePath();
                        img_sfz2.setBackground(new BitmapDrawable(bitmap));
                        lpic2.setVisibility(View.INVISIBLE);

                    }
                    if (now_pictype.equals("sfz3")) {
                        bitmap = Chuli.compressScale(bitmap);
                        try {
                            saveIdPhoto(bitmap, "sfz3.png");
                        } catch (Exception e) {
                            Log.v("保存图片出错", "1");
                            e.printStackTrace();
                            now_sfz3 = "";
                            break;
                        }
                        now_sfz3 = idPhotoFile("sfz3.png").getAbsolutePath();
                        img_sfz3.setBackground(new BitmapDrawable(bitmap));
                        lpic3.setVisibility(View.INVISIBLE);
                    }
                    break;

                case CAMERA_REQUEST_CODE:
                    //拍照
                    String filename = camera_path + "/" + camera_photo_name;
                    // The camera wrote the full-size image to the file named in toCamera. It is
                    // first subsampled while decoding and then scaled again by
                    // Chuli.compressScale.
                    Bitmap ll = compressImageFromFile(filename);
                    ll = Chuli.compressScale(ll);
                    if (now_pictype.equals("sfz1")) {
                        try {
                            saveIdPhoto(ll, "sfz1.png");
                        } catch (Exception e) {
                            Log.v("保存图片出错", "1");
                            e.printStackTrace();
                            now_sfz1 = "";
                            break;
                        }
                        now_sfz1 = idPhotoFile("sfz1.png").getAbsolutePath();
                        img_sfz1.setBackground(new BitmapDrawable(ll));
                        lpic1.setVisibility(View.INVISIBLE);
                    }
                    if (now_pictype.equals("sfz2")) {
                        try {
                            saveIdPhoto(ll, "sfz2.png");
                        } catch (Exception e) {
                            Log.v("保存图片出错", "1");
                            e.printStackTrace();
                            now_sfz2 = "";
                            break;
                        }
                        now_sfz2 = idPhotoFile("sfz2.png").getAbsolutePath();
                        img_sfz2.setBackground(new BitmapDrawable(ll));
                        lpic2.setVisibility(View.INVISIBLE);
                    }
                    if (now_pictype.equals("sfz3")) {
                        try {
                            saveIdPhoto(ll, "sfz3.png");
                        } catch (Exception e) {
                            Log.v("保存图片出错", "1");
                            e.printStackTrace();
                            now_sfz3 = "";
                            break;
                        }
                        now_sfz3 = idPhotoFile("sfz3.png").getAbsolutePath();
                        img_sfz3.setBackground(new BitmapDrawable(ll));
                        lpic3.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Receives a result Intent that carries a bitmap in its extras and hands it to
                // getImageToView; nothing in this class starts a request with this code.
                case RESULT_REQUEST_CODE:
                    Log.v("当前图片URI", "3:");
                    if (imageReturnIntent != null) {
                        getImageToView(imageReturnIntent);
                    }
                    break;
            }
        }
        // Runs for every request code, including cancelled results and the early breaks above.
        super.onActivityResult(requestCode, resultCode,
                imageReturnIntent);
    }

    /**
     * 保存裁剪之后的图片
     * */
    private void getImageToView(Intent data) {
        // Reads the Parcelable stored under "data", logs it as a string through Chuli.bmptoString
        // and writes it to headimg.png under ALBUM_PATH. Any failure is only printed.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Log.v("图片", Chuli.bmptoString(photo));
            try {
                saveFile(photo, IMAGE_FILE_NAME);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    //保存图片
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        // mkdir creates just one level, which is enough here because ALBUM_PATH is the storage
        // root itself.
        if (!dirFile.exists()) { //目录不存在则创建
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // PNG is lossless, so the quality value of 100 is ignored by the encoder.
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        bos.close();
    }

    //证件照片保存在应用私有目录
    private File idPhotoFile(String fileName) {
        // Files under getFilesDir() are private to the app, and their absolute paths are what get
        // handed on to smrz2_workerActivity.
        return new File(getFilesDir(), fileName);
    }

    private void saveIdPhoto(Bitmap bm, String fileName) throws IOException {
        // FileOutputStream truncates an existing file of the same name. The finally block closes
        // the stream even if compress or flush throws, and the exception still reaches the caller,
        // which clears the slot.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(idPhotoFile(fileName)));
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    private void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = new File(camera_path);

        if (!path.exists()) {
            // mkdirs creates any missing parent folders so the camera has a place to write the
            // file.
            path.mkdirs();
        }
        // Stored in a field and saved in onSaveInstanceState, because the result handler rebuilds
        // the path from camera_path plus this name.
        camera_photo_name = System.currentTimeMillis() + ".jpg"; //以毫秒时间戳命名
        // EXTRA_OUTPUT makes the camera write the full image to this file URI instead of returning
        // only a small bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, camera_photo_name)));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void toPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    public static String getFilePath_below19(Context context, Uri uri) {
        String reslut = null;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Asks the content resolver for the DATA column, which holds a file path.
            // getColumnIndexOrThrow throws if that column is missing, and the return value of
            // moveToFirst is not checked before getString.
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            reslut = cursor.getString(column_index);
        } finally {
            // The cursor is closed in finally so it is released even when the lookup throws.
            if (cursor != null) cursor.close();
        }
        return reslut;
    }

    /**  
     * 采用按比例缩放的方式：压缩图片  
     *  
     * @param srcPath 要压缩的图片路径  
     * @return bitmap 压缩后的图片  
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels, so the
        // bitmap it returns is null.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;//be=1表示不缩放  
        // Landscape: a 3264x2448 photo gives be = (int)(3264/480) = 6. Portrait: 2448x3264 gives
        // (int)(3264/800) = 4. A square image matches neither branch and keeps be = 1, as does one
        // within 480x800.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放  
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps inSampleSize at least 1, since the decoder treats values below 1 as 1 anyway.
        if (be <= 0) {
            be = 1;
        }
        // The decoder may round this down to a power of two, so a value of 6 can give a 4x
        // reduction.
        newOpts.inSampleSize = be;//设置缩放比例  
        //重新读入图片，压缩出来的图片是bitmap类型的  
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        // The second decode returns the subsampled pixels, or null if the file cannot be read.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;
    }

    private void sendMsg(final int flag){
        // Posts a message whose what field is the given flag to the static handler in
        // tab4_areaFragement. Any exception, including one from a null handler, is printed and not
        // rethrown.
        Message msg = new Message();
        msg.what = flag;
        try {
            tab4_areaFragement.handler_ui.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
