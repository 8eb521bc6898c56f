/*
 * Turns a binary class's metadata header into either a package member scope (for file facade and
 * multifile class part headers) or class data (for class headers). Both read paths take the
 * header's data, or its incompatible data when that is null, and require a matching kind and a
 * strings array. They then parse with ProtoReader and attach a visibility code taken from the
 * header flags. A parse failure is rethrown when the header version is compatible with
 * getBaseVersion and becomes a null result otherwise. The components field must be set before any
 * header is parsed, because getComponents throws while it is null.
 */
package unnamed;

import java.util.Set;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class MetadataDeserializer {
    public static final Set facadeKinds;
    public static final VersionNumber metadataVersion11;
    public static final VersionNumber metadataVersion13;
    /**
     * Only CLASS headers qualify for readClassData, while the two facadeKinds qualify for
     * createScope.
     */
    public static final Set classKinds = SetUtils.singletonSet(HeaderKind.CLASS);
    public ComponentsHolder components;

    static {
        HeaderKind multifileClassPart = HeaderKind.MULTIFILE_CLASS_PART;
        HeaderKind fileFacade = HeaderKind.FILE_FACADE;
        facadeKinds = SetUtils.setOf(new HeaderKind[]{fileFacade, multifileClassPart});
        new VersionNumber(new int[]{1, 1, 2}, false);
        metadataVersion11 = new VersionNumber(new int[]{1, 1, 11}, false);
        metadataVersion13 = new VersionNumber(new int[]{1, 1, 13}, false);
    }

    public final MemberScope createScope(PackageFragment fragment, BinaryClass binaryClass) {
        KeyValuePair keyValuePair;
        binaryClass.getClass();
        ClassHeader header = binaryClass.resolver;
        VersionNumber version = (VersionNumber) header.metadataVersion;
        // Primary data wins; incompatible data is used only when the primary array is null.
        String[] strArr = (String[]) header.data;
        if (strArr == null) {
            strArr = (String[]) header.incompatibleData;
        }
        if (strArr != null) {
            HeaderKind kind = (HeaderKind) header.kind;
            // A header of any other kind yields null, even when it carries data.
            if (!facadeKinds.contains(kind)) {
                strArr = null;
            }
        } else {
            strArr = null;
        }
        String[] strArr2;
        // Parsing needs both the data array and the strings array, so if either is missing the
        // result is null.
        if (strArr == null || (strArr2 = (String[]) header.strings) == null) {
            return null;
        }
        try {
            try {
                // Lets the checked exception be caught although the reader does not declare it
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                keyValuePair = ProtoReader.readPackage(strArr, strArr2);
            } catch (InvalidProtocolBufferException e) {
                // Wraps the parser error with the resource path so the failure names the file
                // being read.
                throw new IllegalStateException("Could not read data from ".concat(binaryClass.resourcePath()), e);
            }
        } catch (Throwable th) {
            // Any failure, the wrapped one included, is swallowed only when the header version is
            // not compatible with the base version, and that case returns null.
            getComponents().configuration.getClass();
            if (version.isCompatible(getBaseVersion())) {
                throw th;
            }
            keyValuePair = null;
        }
        if (keyValuePair == null) {
            return null;
        }
        StringTable stringTable = (StringTable) keyValuePair.getKey();
        PackageProto packageProto = (PackageProto) keyValuePair.getValue();
        buildClassInfo(binaryClass);
        isFromPreRelease(binaryClass);
        int visibility = getVisibility(binaryClass);
        PackagePartSource partSource = new PackagePartSource(binaryClass, packageProto, stringTable, visibility);
        ComponentsHolder components = getComponents();
        // The scope's debug name reads "scope for <part source> in <fragment>", built from their
        // string forms.
        return new MemberScope(fragment, packageProto, stringTable, version, partSource, components, "scope for " + partSource + " in " + fragment, ScopeKind.DEFAULT);
    }

    public final int getVisibility(BinaryClass binaryClass) {
        // configuration.getClass() throws NullPointerException when configuration is null, so this
        // line acts as a non-null check.
        getComponents().configuration.getClass();
        int i = binaryClass.resolver.extraFlags;
        // Flag 64 gives 2 and flag 16 gives 3, but flag 32 turns either into 1, and 64 takes
        // precedence over 16. For example, flags 64 give 2, 96 give 1, 16 give 3, 80 give 2 and 0
        // give 1.
        return (i & 64) != 0 ? (i & 32) == 0 ? 2 : 1 : (i & 16) != 0 ? (i & 32) == 0 ? 3 : 1 : 1;
    }

    public final ComponentsHolder getComponents() {
        ComponentsHolder holder = this.components;
        if (holder != null) {
            return holder;
        }
        // Checks.throwUninitialized reports the unset field, and the throw null after it means the
        // method has no path that ends without a value.
        Checks.throwUninitialized("components");
        throw null;
    }

    public final ClassData readClassData(BinaryClass binaryClass) {
        KeyValuePair keyValuePair;
        ClassHeader header = binaryClass.resolver;
        VersionNumber version = (VersionNumber) header.metadataVersion;
        String[] strArr = (String[]) header.data;
        if (strArr == null) {
            strArr = (String[]) header.incompatibleData;
        }
        if (strArr != null) {
            HeaderKind kind = (HeaderKind) header.kind;
            if (!classKinds.contains(kind)) {
                strArr = null;
            }
        } else {
            strArr = null;
        }
        String[] strArr2;
        if (strArr == null || (strArr2 = (String[]) header.strings) == null) {
            return null;
        }
        try {
            try {
                // Lets the checked exception be caught although the reader does not declare it
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                // Same failure handling as createScope, but the proto is read as a class rather
                // than a package.
                keyValuePair = ProtoReader.readClass(strArr, strArr2);
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalStateException("Could not read data from ".concat(binaryClass.resourcePath()), e);
            }
        } catch (Throwable th) {
            getComponents().configuration.getClass();
            if (version.isCompatible(getBaseVersion())) {
                throw th;
            }
            keyValuePair = null;
        }
        if (keyValuePair == null) {
            return null;
        }
        StringTable stringTable = (StringTable) keyValuePair.getKey();
        ClassProto classProto = (ClassProto) keyValuePair.getValue();
        buildClassInfo(binaryClass);
        isFromPreRelease(binaryClass);
        int visibility = getVisibility(binaryClass);
        ClassSource classSource = new ClassSource(binaryClass, visibility);
        return new ClassData(stringTable, classProto, version, classSource);
    }

    public final IncompatibleVersionInfo buildClassInfo(BinaryClass binaryClass) {
        getComponents().configuration.getClass();
        ClassHeader header = binaryClass.resolver;
        VersionNumber version = (VersionNumber) header.metadataVersion;
        // Compatible headers produce no info, so only incompatible versions are described.
        if (((VersionNumber) header.metadataVersion).isCompatible(getBaseVersion())) {
            return null;
        }
        VersionNumber defaultVersion = VersionNumber.DEFAULT;
        VersionNumber baseVersion = getBaseVersion();
        VersionNumber baseVersion2 = getBaseVersion();
        baseVersion2.getClass();
        // Strict headers take DEFAULT as the candidate and others take FALLBACK. The higher of
        // candidate and base, compared by major and then minor, is reported. For example,
        // candidate 2.0 against base 1.9 picks the candidate, while 1.5 against 1.5 keeps the
        // base.
        VersionNumber candidate = version.isStrict ? defaultVersion : VersionNumber.FALLBACK;
        int i = candidate.major;
        int i2 = baseVersion2.major;
        if (i > i2 || (i >= i2 && candidate.minor > baseVersion2.minor)) {
            baseVersion2 = candidate;
        }
        String strResourcePath = binaryClass.resourcePath();
        ClassLocation location = ClassLocations.of(binaryClass.clazz);
        return new IncompatibleVersionInfo(version, defaultVersion, baseVersion, baseVersion2, strResourcePath, location);
    }

    public final VersionNumber getBaseVersion() {
        getComponents().configuration.getClass();
        // Does not depend on the header: the result is always VersionNumber.DEFAULT once
        // configuration is confirmed non-null.
        return VersionNumber.DEFAULT;
    }

    public final boolean isFromPreRelease(BinaryClass binaryClass) {
        getComponents().configuration.getClass();
        getComponents().configuration.getClass();
        ClassHeader header = binaryClass.resolver;
        // Requires both flag bit 2 and a metadata version equal to 1.1.11; either condition alone
        // gives false.
        return (header.extraFlags & 2) != 0 && ((VersionNumber) header.metadataVersion).equals(metadataVersion11);
    }
}
