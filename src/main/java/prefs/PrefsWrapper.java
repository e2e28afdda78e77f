package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are stored AES-encrypted under a key derived from a secret. Each
 * value is kept as the encryption of its type letter and text, so it reads back with its type.
 */
public class PrefsWrapper implements SharedPreferences {

    private final SharedPreferences prefs;
    private final SecretKeySpec key;

    public PrefsWrapper(Context context, String name, String secret) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The stored text of key, or null when it is absent or of another type. */
    private String read(String k, char type) {
        String stored = prefs.getString(k, null);
        String plain = stored == null ? null : crypt(Cipher.DECRYPT_MODE, stored);
        return plain != null && !plain.isEmpty() && plain.charAt(0) == type ? plain.substring(1) : null;
    }

    private static Object decode(String plain) {
        String text = plain.substring(1);
        switch (plain.charAt(0)) {
            case 'i': return Integer.valueOf(text);
            case 'l': return Long.valueOf(text);
            case 'f': return Float.valueOf(text);
            case 'b': return Boolean.valueOf(text);
            case 't': return toSet(text);
            default: return text;
        }
    }

    private static Set<String> toSet(String json) {
        Set<String> set = new HashSet<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return set;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String plain = entry.getValue() instanceof String ? crypt(Cipher.DECRYPT_MODE, (String) entry.getValue()) : null;
            if (plain != null && !plain.isEmpty()) {
                all.put(entry.getKey(), decode(plain));
            }
        }
        return all;
    }

    @Override
    public String getString(String k, String defValue) {
        String v = read(k, 's');
        return v == null ? defValue : v;
    }

    @Override
    public Set<String> getStringSet(String k, Set<String> defValues) {
        String v = read(k, 't');
        return v == null ? defValues : toSet(v);
    }

    @Override
    public int getInt(String k, int defValue) {
        String v = read(k, 'i');
        return v == null ? defValue : Integer.parseInt(v);
    }

    @Override
    public long getLong(String k, long defValue) {
        String v = read(k, 'l');
        return v == null ? defValue : Long.parseLong(v);
    }

    @Override
    public float getFloat(String k, float defValue) {
        String v = read(k, 'f');
        return v == null ? defValue : Float.parseFloat(v);
    }

    @Override
    public boolean getBoolean(String k, boolean defValue) {
        String v = read(k, 'b');
        return v == null ? defValue : Boolean.parseBoolean(v);
    }

    @Override
    public boolean contains(String k) {
        return prefs.contains(k);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return new Editor(prefs.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public class Editor implements SharedPreferences.Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        private Editor put(String k, char type, String text) {
            editor.putString(k, crypt(Cipher.ENCRYPT_MODE, type + text));
            return this;
        }

        @Override
        public Editor putString(String k, String value) {
            return value == null ? remove(k) : put(k, 's', value);
        }

        @Override
        public Editor putStringSet(String k, Set<String> values) {
            return values == null ? remove(k) : put(k, 't', new JSONArray(values).toString());
        }

        @Override
        public Editor putInt(String k, int value) {
            return put(k, 'i', String.valueOf(value));
        }

        @Override
        public Editor putLong(String k, long value) {
            return put(k, 'l', String.valueOf(value));
        }

        @Override
        public Editor putFloat(String k, float value) {
            return put(k, 'f', String.valueOf(value));
        }

        @Override
        public Editor putBoolean(String k, boolean value) {
            return put(k, 'b', String.valueOf(value));
        }

        @Override
        public Editor remove(String k) {
            editor.remove(k);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
