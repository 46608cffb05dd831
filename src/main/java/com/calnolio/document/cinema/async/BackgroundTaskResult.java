package com.calnolio.document.cinema.async;

import com.calnolio.base.sugar.Checks;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Outcome of one task. The factory methods set only result for COMPLETED, only failure for FAILED,
 * and neither for CANCELED.
 */
public final class BackgroundTaskResult<RESULT, EXCEPTION extends Exception> {

    //region Type

    public enum Type {
        COMPLETED, FAILED, CANCELED
    }

    //endregion

    private static final BackgroundTaskResult<?, ?> CANCELED_RESULT
            = new BackgroundTaskResult<Object, Exception>(Type.CANCELED, null, null);

    private final Type type;

    /**
     * Iff the task completed successfully.
     */
    @Nullable
    private final RESULT result;

    /**
     * Iff the task failed with an exception.
     */
    @Nullable
    private final EXCEPTION failure;

    /* ///////////////// construction ///////////////// */

    public static <RESULT, EXCEPTION extends Exception>
    BackgroundTaskResult<RESULT, EXCEPTION> ofCompleted(@NotNull RESULT result) {
        return new BackgroundTaskResult<>(Type.COMPLETED, result, null);
    }

    public static <RESULT, EXCEPTION extends Exception>
    BackgroundTaskResult<RESULT, EXCEPTION> ofFailed(@NotNull EXCEPTION exception) {
        return new BackgroundTaskResult<>(Type.FAILED, null, exception);
    }

    @SuppressWarnings("unchecked")
    public static <RESULT, EXCEPTION extends Exception>
    BackgroundTaskResult<RESULT, EXCEPTION> ofCanceled() {
        // One shared instance serves every RESULT and EXCEPTION pair. The unchecked cast carries
        // no data of either type, because result and failure are both null.
        return (BackgroundTaskResult<RESULT, EXCEPTION>) CANCELED_RESULT;
    }

    public BackgroundTaskResult(Type type, @Nullable RESULT result, @Nullable EXCEPTION failure) {
        this.type = type;
        this.result = result;
        this.failure = failure;
    }

    /* ///////////////// inspecting ///////////////// */

    public Type type() {
        return type;
    }

    public boolean isFailed() {
        return type() == Type.FAILED;
    }

    public boolean isCompleted() {
        return type() == Type.COMPLETED;
    }

    public boolean isCancelled() {
        return type() == Type.CANCELED;
    }

    /**
     * Gets the result, if it has been computed successfully.
     *
     * @throws IllegalStateException if the result hasn't been computed successfully
     *
     * @see #getOrNull
     * @see #getOrDefault
     */
    @NotNull
    public RESULT get() {
        Checks.checkState(isCompleted(), "no result present, type is: " + type);
        assert result != null;
        return result;
    }

    /**
     * Gets the result, if it has been computed successfully.
     *
     * @return the result, or {@code null} if the underlying task faild or was cancelled
     *
     * @see #get
     * @see #getOrDefault
     */
    @Nullable
    public RESULT getOrNull() {
        // Returns the field directly, so the value is null for FAILED and CANCELED results.
        return result;
    }

    /**
     * Gets the result, if it has been computed successfully.
     *
     * @return the result, or the {@code defaultResult} provided if the underlying task faild or was cancelled
     *
     * @see #getOrNull
     * @see #get
     */
    @NotNull
    public RESULT getOrDefault(@NotNull RESULT defaultResult) {
        // Any type other than FAILED or CANCELED is COMPLETED, so the stored result is returned.
        if (isFailed() || isCancelled()) {
            return defaultResult;
        }
        assert result != null;
        return result;
    }

    /**
     * Gets the result as an optional, which will be present iff the result has been computed successfully.
     */
    @NotNull
    public Optional<RESULT> getAsOptional() {
        return Optional.ofNullable(result);
    }

    /**
     * Gets the exception.
     *
     * @throws IllegalStateException if the task did not fail
     */
    @NotNull
    public EXCEPTION exception() {
        // This is the only accessor for failure. It throws IllegalStateException for COMPLETED and
        // CANCELED results.
        Checks.checkState(isFailed(), "task did not fail, type is: " + type );
        assert failure != null;
        return failure;
    }
}
