/*
 * Stand-in for Evernote's service (www.evernote.com over HTTPS): the Thrift calls the app makes
 * (UserStore checkVersion and authenticate, NoteStore findNotes, answered with evernote-api's own
 * structures) and the notes' thumbnails. It signs in the one account a run sets and refuses any
 * other; notes are only given to the token it handed out.
 */
package stubs.server;

import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteList;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.User;
import com.evernote.edam.userstore.AuthenticationResult;
import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TMessage;
import com.evernote.thrift.protocol.TMessageType;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;
import com.evernote.thrift.protocol.TStruct;
import com.evernote.thrift.protocol.TType;
import com.evernote.thrift.transport.TTransport;
import com.evernote.thrift.transport.TTransportException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class EvernoteServer {
    static final String HOST = "https://www.evernote.com";
    static final String SHARD = "s1";

    private final String account;
    private final String password;
    private volatile String token = null;
    private final List<Note> notes = Collections.synchronizedList(new ArrayList<Note>());

    /** Serves Evernote for the one account given. */
    public EvernoteServer(String account, String password) {
        this.account = account;
        this.password = password;
        Servers.handle(HOST + "/edam/user", thrift(true));
        Servers.handle(HOST + "/edam/note/" + SHARD, thrift(false));
    }

    public String token() {
        return token;
    }

    /** Adds a note, and its thumbnail when one is given. */
    public void note(String guid, String title, long updated, final byte[] thumbnail) {
        Note note = new Note();
        note.setGuid(guid);
        note.setTitle(title);
        note.setUpdated(updated);
        notes.add(note);
        if (thumbnail == null) return;
        Servers.handle(HOST + "/shard/" + SHARD + "/thumb/" + guid, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                if (token == null || !("auth=" + token).equals(cookie)) Servers.reply(exchange, 403, "text/plain", "");
                else Servers.reply(exchange, 200, "image/png", thumbnail);
            }
        });
    }

    private HttpHandler thrift(final boolean userStore) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Bytes transport = new Bytes(exchange.getRequestBody());
                TProtocol protocol = new TBinaryProtocol(transport);
                try {
                    TMessage call = protocol.readMessageBegin();
                    List<Object> args = readArgs(protocol);
                    protocol.readMessageEnd();
                    protocol.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
                    protocol.writeStructBegin(new TStruct(call.name + "_result"));
                    answer(call.name, args, protocol);
                    protocol.writeFieldStop();
                    protocol.writeStructEnd();
                    protocol.writeMessageEnd();
                } catch (TException e) {
                    Servers.reply(exchange, 400, "text/plain", String.valueOf(e));
                    return;
                }
                Servers.reply(exchange, 200, "application/x-thrift", transport.out.toByteArray());
            }
        };
    }

    /** The call's arguments by field id (1 first): strings, numbers, or the NoteFilter. */
    private static List<Object> readArgs(TProtocol protocol) throws TException {
        List<Object> args = new ArrayList<Object>(Collections.nCopies(8, null));
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            if (field.type == TType.STOP) break;
            Object value;
            if (field.type == TType.STRING) value = protocol.readString();
            else if (field.type == TType.I16) value = (int) protocol.readI16();
            else if (field.type == TType.I32) value = protocol.readI32();
            else if (field.type == TType.STRUCT) {
                NoteFilter filter = new NoteFilter();
                filter.read(protocol);
                value = filter;
            } else {
                TProtocolUtil.skip(protocol, field.type);
                value = null;
            }
            if (field.id > 0 && field.id < args.size()) args.set(field.id, value);
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        return args;
    }

    private void answer(String call, List<Object> args, TProtocol protocol) throws TException {
        if (call.equals("checkVersion")) {
            protocol.writeFieldBegin(new TField("success", TType.BOOL, (short) 0));
            protocol.writeBool(Integer.valueOf(1).equals(args.get(2)));
            protocol.writeFieldEnd();
        } else if (call.equals("authenticate")) {
            if (!account.equals(args.get(1)) || !password.equals(args.get(2))) {
                EDAMUserException refused = new EDAMUserException(EDAMErrorCode.INVALID_AUTH);
                refused.setParameter(account.equals(args.get(1)) ? "password" : "username");
                struct(protocol, "userException", 1, refused);
                return;
            }
            token = "S=" + SHARD + ":U=1:" + Long.toHexString(System.nanoTime());
            long now = System.currentTimeMillis();
            AuthenticationResult result = new AuthenticationResult(now, token, now + 3600000L);
            User user = new User();
            user.setUsername(account);
            user.setShardId(SHARD);
            result.setUser(user);
            struct(protocol, "success", 0, result);
        } else if (call.equals("findNotes")) {
            if (token == null || !token.equals(args.get(1))) {
                EDAMUserException refused = new EDAMUserException(EDAMErrorCode.INVALID_AUTH);
                refused.setParameter("authenticationToken");
                struct(protocol, "userException", 1, refused);
                return;
            }
            // Of the NoteFilter only ascending is read, and the words, notebook and tag guids and
            // the sort order it carries are ignored. Every note comes back, sorted by its updated
            // time: newest first, or oldest first when ascending is set. Evernote's findNotes, by
            // contrast, keeps only the notes that match the filter and sorts them by the filter's
            // order field.
            final NoteFilter filter = (NoteFilter) args.get(2);
            List<Note> found = new ArrayList<Note>(notes);
            Collections.sort(found, new Comparator<Note>() {
                @Override
                public int compare(Note a, Note b) {
                    int order = Long.compare(a.getUpdated(), b.getUpdated());
                    return (filter != null && filter.isAscending()) ? order : -order;
                }
            });
            int offset = (Integer) args.get(3);
            int max = (Integer) args.get(4);
            List<Note> page = found.subList(Math.min(offset, found.size()), Math.min(offset + max, found.size()));
            struct(protocol, "success", 0, new NoteList(offset, found.size(), new ArrayList<Note>(page)));
        } else {
            throw new TException("not served: " + call);
        }
    }

    private static void struct(TProtocol protocol, String name, int id, TBase value) throws TException {
        protocol.writeFieldBegin(new TField(name, TType.STRUCT, (short) id));
        value.write(protocol);
        protocol.writeFieldEnd();
    }

    /** A transport reading the request body and collecting the reply. */
    private static final class Bytes extends TTransport {
        final InputStream in;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes(InputStream in) {
            this.in = in;
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws TTransportException {
            try {
                int read = in.read(buffer, offset, length);
                if (read < 0) throw new TTransportException("end of request");
                return read;
            } catch (IOException e) {
                throw new TTransportException(e);
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int length) {
            out.write(buffer, offset, length);
        }
    }
}
