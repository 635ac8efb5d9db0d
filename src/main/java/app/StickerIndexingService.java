/*
 * Indexes a list of stickers in the background through the job queue. enqueueWork stores the
 * stickers and listeners in static fields and then queues an empty intent; onHandleWork later
 * hands those fields, the application context and the app index to
 * StickerIndexingUtil.setStickers, so a second enqueue before the job runs replaces the first
 * call's values.
 */
package app;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appindexing.FirebaseAppIndex;

import data.model.Sticker;

import java.util.List;

import util.StickerIndexingUtil;

public class StickerIndexingService extends JobIntentService {

    /**
     * One fixed job ID is used for every enqueue of this service.
     */
    private static final int UNIQUE_JOB_ID = 42;
    protected static List<Sticker> mStickers;
    protected static OnSuccessListener mOnSuccessListener;
    protected static OnFailureListener mOnFailureListener;

    @Override
    protected void onHandleWork(Intent intent) {
        StickerIndexingUtil.setStickers(
                getApplicationContext(),
                mStickers,
                FirebaseAppIndex.getInstance(),
                mOnSuccessListener,
                mOnFailureListener);
    }

    public static void enqueueWork(Context context, List<Sticker> stickers, OnSuccessListener successListener, OnFailureListener failureListener) {
        // The queued intent carries no data, so onHandleWork reads these static fields instead.
        mStickers = stickers;
        mOnSuccessListener = successListener;
        mOnFailureListener = failureListener;
        enqueueWork(context, StickerIndexingService.class, UNIQUE_JOB_ID, new Intent());
    }
}
