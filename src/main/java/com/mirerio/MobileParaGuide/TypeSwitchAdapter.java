/*
 * Packs many small callbacks into one class and picks the behaviour from the mode given to the
 * constructor. handleResult treats modes 5 to 12, and its default, as steps over a SQLite database
 * or cursor: a transport-context query, lock-timeout errors, single-value reads, row checks and
 * joining blob rows. readJson treats modes 21 to 28, and its default, as JSON readers that build
 * file payloads, build-id mappings, threads and images, and hands the remaining modes to
 * ReportJsonParser. Modes nest: mode 5 maps its rows with a mode 9 instance, and mode 26 reads
 * frames with a mode 28 instance. The other interface methods ignore the mode.
 */
package com.mirerio.MobileParaGuide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import common.ContextBuilder;
import context.BackendContext;
import handlers.ResultHandler;
import images.ImageBuilder;
import locking.LockTimeoutException;
import model.BuildIdMapping;
import model.FilePayload;
import model.ModelCharsets;
import observers.EventObserver;
import observers.RecordedEvent;
import parsers.ObjectParser;
import priority.PriorityCodes;
import reports.ReportJsonParser;
import store.EventStore;
import store.QueryFunction;
import threads.ThreadBuilder;

public final class TypeSwitchAdapter implements EventObserver, GoogleMap.OnMarkerClickListener, QueryFunction, TransportScheduleCallback, ResultHandler, ComponentRegistrarProcessor, ObjectParser {
    /**
     * Matched by the switches in handleResult and readJson. A value neither switch names falls to
     * its default branch. In handleResult that branch joins blobs; in readJson it parses a frame.
     */
    public final int mode;

    public TypeSwitchAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the registrar's components as they are, whatever the mode.
     */
    @Override
    public final List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    /**
     * This callback and onEventRecorded below do nothing for any mode.
     */
    @Override
    public final void onSchedule(Exception exc) {
    }

    @Override
    public final void onEventRecorded(RecordedEvent event) {
    }

    @Override
    public final boolean onMarkerClick(Marker regionKey) {
        // Marker clicks go to the static handler in ActivityFlightareas, regardless of mode.
        return ActivityFlightareas.onMarkerClick(regionKey);
    }

    @Override
    public final Object handleResult(Object obj) {
        // The argument's type depends on the mode: a SQLiteDatabase for mode 5, a Throwable for
        // modes 6 and 8, and a Cursor for all other modes. A mismatch throws ClassCastException.
        switch (this.mode) {
            case 5:
                // Selects each transport context that has at least one event. DISTINCT folds a
                // context with many events into one row. The cursor is mapped by a mode 9 adapter,
                // so the column order here must match the indexes read there: 1 is the name, 2 the
                // priority, 3 the extras.
                return (List) EventStore.query(((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new TypeSwitchAdapter(9));
            case 6:
                // Modes 6 and 8 wrap the given Throwable as the cause of a LockTimeoutException,
                // so handleResult never returns for them.
                throw new LockTimeoutException("Timed out while trying to open db.", (Throwable) obj);
            case 7:
                Cursor cursor = (Cursor) obj;
                // Reads column 0 of the first row. Both arms of the conditional are promoted to
                // long, so an empty cursor yields a boxed Long 0, not an Integer.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0;
            case 8:
                throw new LockTimeoutException("Timed out while trying to acquire the lock.", (Throwable) obj);
            case 9:
                Cursor cursor2 = (Cursor) obj;
                ArrayList contexts = new ArrayList();
                // Each row becomes one context. Column 0, the id, is selected but not read here.
                while (cursor2.moveToNext()) {
                    ContextBuilder contextBuilder = BackendContext.builder();
                    contextBuilder.setBackendName(cursor2.getString(1));
                    // The priority is stored as an int and mapped back through
                    // PriorityCodes.valueOf.
                    contextBuilder.setPriority(PriorityCodes.valueOf(cursor2.getInt(2)));
                    String string = cursor2.getString(3);
                    // A null extras column stays null instead of being decoded. Stored extras are
                    // read as Base64 text with default flags.
                    contextBuilder.extras = string == null ? null : Base64.decode(string, Base64.DEFAULT);
                    contexts.add(contextBuilder.build());
                }
                return contexts;
            case 10:
                // Mode 10 tests for any row by count and leaves the cursor where it is. Mode 11,
                // below, gives the same answer by advancing the cursor one row.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
            case 11:
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            case 12:
                Cursor cursor3 = (Cursor) obj;
                // Mode 12 is like mode 7, except that an empty cursor returns null, so callers can
                // tell "no row" apart from a stored 0.
                return cursor3.moveToNext() ? Long.valueOf(cursor3.getLong(0)) : null;
            default:
                // Joins the column 0 blobs of all rows, in cursor order, into one array. Lengths
                // are summed first so the result is allocated once. For example, rows of 3 and 5
                // bytes give an 8-byte array, with the second blob starting at offset 3. An empty
                // cursor gives a zero-length array.
                Cursor cursor4 = (Cursor) obj;
                ArrayList blobs = new ArrayList();
                int length = 0;
                while (cursor4.moveToNext()) {
                    byte[] blob = cursor4.getBlob(0);
                    blobs.add(blob);
                    length += blob.length;
                }
                byte[] result = new byte[length];
                int offset = 0;
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] part = (byte[]) blobs.get(index);
                    System.arraycopy(part, 0, result, offset, part.length);
                    offset += part.length;
                }
                return result;
        }
    }

    /**
     * Reads one JSON value from the reader's current position. The object-building modes consume
     * the braces themselves and skip unknown keys, so extra fields in the input are tolerated.
     */
    public final Object readJson(JsonReader jsonReader) throws IOException {
        switch (this.mode) {
            case 21:
                // Modes 21, 23, 24 and 28, and the default, delegate to ReportJsonParser. Modes 23
                // and 24 make the same call.
                return ReportJsonParser.parseElement(jsonReader);
            case 22:
                // Mode 22 reads an object with filename and contents. If a key repeats, its last
                // value wins.
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    // Calling getClass on a null name throws NullPointerException before any
                    // comparison is made.
                    nextName.getClass();
                    if (nextName.equals("filename")) {
                        filename = jsonReader.nextString();
                        if (filename == null) {
                            throw new NullPointerException("Null filename");
                        }
                    } else if (!nextName.equals("contents")) {
                        jsonReader.skipValue();
                    } else {
                        // Contents arrive as Base64 without line wraps. Malformed text makes
                        // Base64.decode throw IllegalArgumentException.
                        contents = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                        if (contents == null) {
                            throw new NullPointerException("Null contents");
                        }
                    }
                }
                jsonReader.endObject();
                // Missing keys are reported together. An object with neither key fails with
                // "Missing required properties: filename contents".
                String missing = filename == null ? " filename" : "";
                if (contents == null) {
                    missing = missing.concat(" contents");
                }
                if (missing.isEmpty()) {
                    return new FilePayload(filename, contents);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            case 23:
                return ReportJsonParser.parseValue(jsonReader);
            case 24:
                return ReportJsonParser.parseValue(jsonReader);
            case 25:
                // Mode 25 builds a BuildIdMapping, and all three keys are required.
                jsonReader.beginObject();
                String arch = null;
                String libraryName = null;
                String buildId = null;
                while (jsonReader.hasNext()) {
                    String nextName2 = jsonReader.nextName();
                    nextName2.getClass();
                    char c = 65535;
                    // A string switch written out by hand. Each hash case still checks equals, so
                    // a different key with the same hash leaves c at 65535 and is skipped.
                    switch (nextName2.hashCode()) {
                        case -609862170:
                            if (nextName2.equals("libraryName")) {
                                c = 0;
                                break;
                            }
                            break;
                        case 3002454:
                            if (nextName2.equals("arch")) {
                                c = 1;
                                break;
                            }
                            break;
                        case 230943785:
                            if (nextName2.equals("buildId")) {
                                c = 2;
                                break;
                            }
                            break;
                    }
                    // A c of 0, 1 or 2 selects libraryName, arch or buildId. Any other value skips
                    // the key's value.
                    if (c != 0) {
                        if (c != 1) {
                            if (c != 2) {
                                jsonReader.skipValue();
                            } else {
                                buildId = jsonReader.nextString();
                                if (buildId == null) {
                                    throw new NullPointerException("Null buildId");
                                }
                            }
                        } else {
                            arch = jsonReader.nextString();
                            if (arch == null) {
                                throw new NullPointerException("Null arch");
                            }
                        }
                    } else {
                        libraryName = jsonReader.nextString();
                        if (libraryName == null) {
                            throw new NullPointerException("Null libraryName");
                        }
                    }
                }
                jsonReader.endObject();
                // The error message lists arch, then libraryName, then buildId, whatever order the
                // input used.
                String missing2 = arch == null ? " arch" : "";
                if (libraryName == null) {
                    missing2 = missing2.concat(" libraryName");
                }
                if (buildId == null) {
                    missing2 = missing2.concat(" buildId");
                }
                if (missing2.isEmpty()) {
                    return new BuildIdMapping(arch, libraryName, buildId);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing2));
            case 26:
                // Mode 26 fills a ThreadBuilder. Here only a null name throws; importance and
                // frames may be absent.
                ThreadBuilder threadBuilder = new ThreadBuilder(4);
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName3 = jsonReader.nextName();
                    nextName3.getClass();
                    char c2 = 65535;
                    int hashCode = nextName3.hashCode();
                    // Uses the same hash-then-equals matching as mode 25, written as nested ifs. 0
                    // is frames, 1 is name, 2 is importance.
                    if (hashCode != -1266514778) {
                        if (hashCode != 3373707) {
                            if (hashCode == 2125650548 && nextName3.equals("importance")) {
                                c2 = 2;
                            }
                        } else if (nextName3.equals("name")) {
                            c2 = 1;
                        }
                    } else if (nextName3.equals("frames")) {
                        c2 = 0;
                    }
                    if (c2 != 0) {
                        if (c2 != 1) {
                            if (c2 != 2) {
                                jsonReader.skipValue();
                            } else {
                                threadBuilder.importance = jsonReader.nextInt();
                            }
                        } else {
                            String nextString = jsonReader.nextString();
                            if (nextString == null) {
                                throw new NullPointerException("Null name");
                            }
                            threadBuilder.name = nextString;
                        }
                    } else {
                        // Frames are read as an array whose elements each go through a mode 28
                        // adapter.
                        threadBuilder.frames = ReportJsonParser.parseArray(jsonReader, new TypeSwitchAdapter(28));
                    }
                }
                jsonReader.endObject();
                return threadBuilder.build();
            case 27:
                // Mode 27 fills an ImageBuilder from name, size, uuid and baseAddress. Unknown
                // keys are skipped.
                ImageBuilder imageBuilder = new ImageBuilder(22);
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName4 = jsonReader.nextName();
                    nextName4.getClass();
                    char c3 = 65535;
                    switch (nextName4) {
                        case "name":
                            c3 = 0;
                            break;
                        case "size":
                            c3 = 1;
                            break;
                        case "uuid":
                            c3 = 2;
                            break;
                        case "baseAddress":
                            c3 = 3;
                            break;
                    }
                    if (c3 != 0) {
                        if (c3 != 1) {
                            if (c3 != 2) {
                                if (c3 != 3) {
                                    jsonReader.skipValue();
                                } else {
                                    imageBuilder.baseAddress = jsonReader.nextLong();
                                }
                            } else {
                                // The uuid arrives as Base64 without wraps and is decoded to text
                                // with ModelCharsets.CHARSET.
                                imageBuilder.uuid = new String(Base64.decode(jsonReader.nextString(), Base64.NO_WRAP), ModelCharsets.CHARSET);
                            }
                        } else {
                            imageBuilder.size = jsonReader.nextLong();
                        }
                    } else {
                        String nextString2 = jsonReader.nextString();
                        if (nextString2 == null) {
                            throw new NullPointerException("Null name");
                        }
                        imageBuilder.name = nextString2;
                    }
                }
                jsonReader.endObject();
                return imageBuilder.build();
            case 28:
                // Mode 28 and the default both read a single frame.
                return ReportJsonParser.parseFrame(jsonReader);
            default:
                return ReportJsonParser.parseFrame(jsonReader);
        }
    }
}
