/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package net.dravator.main.common;

/**
 * appconfig 配置为空
 */
public class ConfigNullException extends RuntimeException {

	public ConfigNullException(String message) {
		super(message);
	}
}
