/*
 * Uploads a photo and starts its styling in one request. The image file is decoded and re-encoded
 * as JPEG, signed with HMAC-SHA256 and uploaded, and the returned id is then sent with the style
 * to /process. Progress events at 25, 35 and 50 go to the default EventBus as steps complete. The
 * result is the process response, or null when the upload returns no id or processing returns
 * nothing.
 */
package com.seltatia.network.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.rentarex.service.core.model.retrofit.RetrofitBinding;
import com.seltatia.data.AppUtils;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.seltatia.network.PrismaAPI;
import com.seltatia.network.model.ProcessRequest;
import com.seltatia.network.model.UploadResponse;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;
import org.libjpegturbo.turbojpeg.TJCompressor;

import retrofit.mime.TypedByteArray;

public class ImageUploadRequest extends RetrofitBinding {

    private final File imageFile;
    private final String styleId;

    public ImageUploadRequest(File imageFile, String styleId) {
        super(UploadResponse.class, PrismaAPI.class);
        this.imageFile = imageFile;
        this.styleId = styleId;
    }

    /**
     * The compressor's buffer is cut to getCompressedSize(), so exactly the encoded JPEG bytes are
     * uploaded and signed.
     */
    private byte[] compressImage() throws Exception {
        Bitmap b = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        TJCompressor compressor = AppUtils.encodeJpeg(b);
        return Arrays.copyOfRange(compressor.compress(0), 0, compressor.getCompressedSize());
    }

    /**
     * For images of 82 bytes or more, only the first and last 42 bytes are signed; a 1000-byte
     * JPEG gives bytes 0–41 plus 958–999, an 84-byte input. Shorter images are signed whole. The
     * HMAC is Base64-encoded without line breaks; on failure it is logged and the initial sign
     * value is returned.
     */
    private String signImage(byte[] image) {
        String sign = "";
        if (image.length >= 82) {
            byte[] head = Arrays.copyOfRange(image, 0, 42);
            byte[] tail = Arrays.copyOfRange(image, image.length - 42, image.length);
            image = ArrayUtils.addAll(head, tail);

        }
        try {
            byte[] signature = AppUtils.hmacSha256(image, "IMAGE_SIGN_KEY");
            sign = Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(ImageUploadRequest.class.getName(), "Error encoding image", e);
        }
        return sign;
    }

    @Override
    public Object loadDataFromNetwork() throws Exception {
        return uploadImage();
    }

    public UploadResponse uploadImage() throws Exception {
        EventBus.getDefault().post(new BusEvent(EventType.INTERMEDIATE_PROGRESS, 25));
        // The same byte array is uploaded and signed, so the signature header matches the body.
        byte[] image = compressImage();
        TypedByteArray img = new TypedByteArray("image/jpeg", image);

        // upload
        UploadResponse response = ((PrismaAPI) getService()).upload(img, signImage(image));
        if (response.getId() != null) {
            EventBus.getDefault().post(new BusEvent(EventType.INTERMEDIATE_PROGRESS, 35));
            // Processing uses the id the server returned for the upload, together with the styleId
            // from the constructor.
            response = ((PrismaAPI) getService()).process(new ProcessRequest(response.getId(), styleId));
            if (response != null) {
                EventBus.getDefault().post(new BusEvent(EventType.INTERMEDIATE_PROGRESS, 50));
                return response;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
