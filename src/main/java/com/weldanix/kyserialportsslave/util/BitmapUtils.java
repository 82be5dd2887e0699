/*
 * Maps a PkeRemote's picture id to a download URL through RemoteGeneratorManager, using a lazily
 * created shared instance. Static helpers pick a power-of-two sample size before decoding a file
 * and encode a Bitmap as JPEG bytes.
 */
package com.weldanix.kyserialportsslave.util;

import com.example.kydzremotegenerator.utils.LogUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.kydzremotegenerator.model.RemoteGeneratorManager;
import com.weldanix.kyserialportsslave.Entity.PkeRemote;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BitmapUtils {

    private static BitmapUtils instance;

    //缓存pkeRemote的bitmap
    private HashMap<String, WeakReference<Bitmap>> mBitmaps = new HashMap<>();

    private Context mContext;
    private RemoteGeneratorManager mRemoteGeneratorManager;


    public BitmapUtils(Context context) {
        this.mContext = context;
        mRemoteGeneratorManager = RemoteGeneratorManager.getInstance(context);
    }


    /**
     * The first caller's context is kept, and later calls return that instance whatever context
     * they pass.
     */
    public static BitmapUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapUtils(context);
        }

        return instance;
    }


    public String getBitmapUrlFromPkeRemote(PkeRemote pkeRemote) {
        String picFileName = mRemoteGeneratorManager.getPicFileNameFromPkeRemote(pkeRemote.getPicId());
        // The URL is the configured base address followed by the file name.
        return Constances.PIC_DOWNLOAD_BASE_URL + picFileName;
    }


    /**
     * Reads only the image bounds, then doubles the sample size while both halved dimensions
     * divided by it still exceed the target. For a 4000x3000 image and a 1000x1000 target, the
     * halves are 2000x1500, so the size goes from 1 to 2 and stops because 1500/2 is 750.
     */
    public static int calculateInSampleSize(String pathName, int requiredWidth, int requiredHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
        BitmapFactory.decodeFile(pathName, options);

        // 源图片的高度和宽度
        final int imageHeight = options.outHeight;
        final int imageWidth = options.outWidth;

        int inSampleSize = 1;

        if (imageHeight > requiredHeight || imageWidth > requiredWidth) {
            final int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;

            //inSampleSize应该保持为2的指数，
            while (halfHeight / inSampleSize > requiredHeight && halfWidth / inSampleSize > requiredWidth) {
                inSampleSize *= 2;
            }
        }
        LogUtils.d("bitmap", pathName+" pic width = " + imageWidth + " pic height = " + imageHeight + " inSampleSize = " + inSampleSize );
        return inSampleSize;
    }



    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, and JPEG keeps no transparency.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

}
