/*
 * Bundles a display description with one or more extension strings and carries both through the
 * beam format. BEAM_INFO is built with a check, checkExtensions, so every validate call flags a
 * filter whose list is empty, whether it comes from the private constructor or the reader
 * constructor. The description is written and read as a Text particle, and each extension as a
 * plain string.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A filter definition for supported file extensions when opening a file
 * using a file chooser/dialog.
 */
@EnhancedBySuperJava
public final class FileExtensionFilter extends FacelessBeamableValue {
    /**
     * check registers a method that returns an error message, or null when the object is fine.
     * build then turns the result into the BeamInfo used by this class.
     */
    public static final BeamInfo<FileExtensionFilter> BEAM_INFO =
        BeamInfo.of(FileExtensionFilter.class, 779, 4454)
            .check(FileExtensionFilter::checkExtensions)
            .build();

    /**
     * Wraps the single extension in a one-element list, so this path always passes the emptiness
     * check.
     */
    public static FileExtensionFilter of(@NotNull Text description, @NotNull String extension) {
        return new FileExtensionFilter(description, IList.of(extension));
    }

    /**
     * An empty list still reaches the constructor and fails at BEAM_INFO.validate.
     */
    public static FileExtensionFilter of(@NotNull Text description, @NotNull IList<String> extensions) {
        return new FileExtensionFilter(description, extensions);
    }

    @NotNull public final Text description;

    @NotNull public final IList<String> extensions;

    @EnhancedBySuperJava
    private FileExtensionFilter(@NotNull Text description, @NotNull IList<String> extensions) {
        this.description = description;
        this.extensions = extensions;
        BEAM_INFO.validate(this);
    }

    @Override
    public String toString() {
        return description + ": " + extensions;
    }

    /**
     * Only emptiness is checked; blank strings and repeated extensions pass.
     */
    private String checkExtensions() {
        if (extensions.isEmpty()) return "no extensions found";
        return null; // no error
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected FileExtensionFilter(BeamableObjectReader reader) throws IOException {
        super(reader);
        // The description first, then the extensions as plain strings; the check runs on the
        // result, so an empty extension list fails here too.
        ValueReader valueReader = reader.position("description");
        description = (Text) valueReader.readBeamableParticle(Text.BEAM_INFO);
        extensions = (IList) valueReader.readBeamable(IList.class, new GenericReader[]{ValueReader::readString});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(FileExtensionFilter filter, ValueWriter writer) throws IOException {
        // Uses the particle form for the description to match readBeamableParticle on the read
        // side, and casts each list element to String as it is written.
        writer.writeBeamableParticle(filter.description)
                .writeBeamable(filter.extensions,
                new GenericWriter[]{(extensionWriter, extension) -> extensionWriter.writeString((String) extension)});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            FileExtensionFilter filter = (FileExtensionFilter) o;
            return Objects.equals(description, filter.description) && Objects.equals(extensions, filter.extensions);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Hashes both fields, the same ones equals compares.
        return Objects.hash(description, extensions);
    }
}
