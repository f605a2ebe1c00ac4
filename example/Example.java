/*
 * Builds a purifier with power, mode and fan speed set and prints its query and control frames as
 * spaced hex. When arguments are given, it parses them as one hex reply frame and prints the
 * fields only if parseData returns 0.
 */
import com.ixralin.ProtocolSDK.ixralin.AirPurifier;

/**
 * 示例：填充一个ixralin空气净化器，打印它的查询帧和控制帧；给出回复帧（十六进制）时解析并打印读到的字段。
 * 先 mvn -B test，再 java -cp target/classes example/Example.java [reply-frame-hex]
 */
public class Example {

	public static void main(String[] args) {
		AirPurifier purifier = new AirPurifier();
		purifier.power = 1;     // 打开
		purifier.mode = 2;      // 夜间模式
		purifier.windSpeed = 3; // 低风速

		System.out.println("query:   " + hex(purifier.packageQueryData()));
		System.out.println("control: " + hex(purifier.packageControlData()));
		if (args.length == 0) {
			return;
		}

		// All arguments are joined and whitespace is removed, so "AA 0B" and "AA0B" give the same
		// bytes.
		String text = String.join("", args).replaceAll("\\s", "");
		// The integer division drops an odd trailing hex digit; no byte is built from it.
		byte[] reply = new byte[text.length() / 2];
		for (int i = 0; i < reply.length; i++) {
			reply[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		int ret = purifier.parseData(reply);
		System.out.println("parseData: " + ret);
		if (ret == 0) {
			System.out.println("power=" + purifier.power + " mode=" + purifier.mode + " anion=" + purifier.anion
					+ " uvLamp=" + purifier.uvLamp + " windSpeed=" + purifier.windSpeed + " childLock=" + purifier.childLock
					+ " pm2_5=" + purifier.pm2_5 + " pm10=" + purifier.pm10
					+ " filterNetUseFrequence=" + purifier.filterNetUseFrequence);
		}
	}

	private static String hex(byte[] frame) {
		StringBuilder builder = new StringBuilder();
		for (byte b : frame) {
			// Masking gives 0..255, so the byte -1 prints as FF and not as a sign-extended value.
			builder.append(String.format("%02X ", b & 0xFF));
		}
		return builder.toString().trim();
	}
}
