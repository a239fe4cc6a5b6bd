/*
 * Implements the UseCase marker interface with a getVideo method that takes a context and an int
 * id.
 */
package tv.talvinix.marodivod.v2.domain;

import android.content.Context;

public class GetVideoUseCase implements UseCase {

    public void getVideo(Context context, int id) {
    }
}
