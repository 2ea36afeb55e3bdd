package patch.iqiyi;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One UUID for this install, kept in the app's SharedPreferences. The first is made from
 * ANDROID_ID where the device gives one, else at random.
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_uuid";

	private final UUID uuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id != null) {
			uuid = UUID.fromString(id);
		} else {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			uuid = (androidId != null && !androidId.isEmpty())
					? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
					: UUID.randomUUID();
			prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
