package tv.talvinix.marodivod.service.restservice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Adapter factory registered on the API's Gson: every type is read and written by Gson's own
 * adapter for it, the API answering plain objects and lists.
 */
public class ItemTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Passing this skips this factory, so Gson returns the next adapter in line for the type.
        return gson.getDelegateAdapter(this, type);
    }
}
