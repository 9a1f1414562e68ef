/*
 * Stand-in for the calculator transfer library "transfer_jni" behind
 * com.ti.eps.nav.apptool.Transfer (the library can't be had here, and the calculator OS transfer
 * is not rebuilt). startTransaction reads the transaction XML it is given, checks that each file
 * it names (LocalFileName="...") exists and can be read to its end, and reports that through the
 * object's setStatusXML:
 *
 *   <?xml version="1.0" encoding="UTF-8" ?>
 *   <TransactionStatus Result="Success">                    (Failure: a file not read, none named
 *   <File LocalFileName="..." Status="Read" Size="1234"/>    or init not called)
 *   <File LocalFileName="..." Status="NotFound"/>
 *   <File LocalFileName="..." Status="Unreadable"/>
 *   </TransactionStatus>
 *
 * It returns 0 on success and -1 on failure. Built by the Maven build into
 * target/native/libtransfer_jni.so.
 */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int initialized = 0;

typedef struct {
    char *text;
    size_t len, cap;
} buffer;

static void append(buffer *b, const char *s, size_t n)
{
    if (b->len + n + 1 > b->cap) {
        b->cap = (b->len + n + 1) * 2;
        b->text = realloc(b->text, b->cap);
    }
    memcpy(b->text + b->len, s, n);
    b->len += n;
    b->text[b->len] = '\0';
}

static void append_str(buffer *b, const char *s)
{
    append(b, s, strlen(s));
}

static void append_escaped(buffer *b, const char *s)
{
    for (; *s; s++) {
        switch (*s) {
        case '&': append_str(b, "&amp;"); break;
        case '"': append_str(b, "&quot;"); break;
        case '<': append_str(b, "&lt;"); break;
        case '>': append_str(b, "&gt;"); break;
        default: append(b, s, 1);
        }
    }
}

/* The attribute value s[0..n) with the XML entities undone. */
static char *unescape(const char *s, size_t n)
{
    static const char *entities[][2] = {
        { "&amp;", "&" }, { "&quot;", "\"" }, { "&lt;", "<" }, { "&gt;", ">" }, { "&apos;", "'" }
    };
    buffer b = { 0 };
    const char *end = s + n;
    size_t i;

    append(&b, "", 0);
    while (s < end) {
        for (i = 0; i < sizeof entities / sizeof entities[0]; i++) {
            size_t len = strlen(entities[i][0]);
            if ((size_t) (end - s) >= len && strncmp(s, entities[i][0], len) == 0) {
                append_str(&b, entities[i][1]);
                s += len;
                break;
            }
        }
        if (i == sizeof entities / sizeof entities[0]) {
            append(&b, s++, 1);
        }
    }
    return b.text;
}

/* Appends the <File .../> line for one file; returns 1 when the file was read to its end. */
static int check_file(buffer *lines, const char *name)
{
    char chunk[8192], size[32];
    long long total = 0;
    size_t n;
    int read_ok;
    FILE *f = fopen(name, "rb");

    append_str(lines, "<File LocalFileName=\"");
    append_escaped(lines, name);
    if (f == NULL) {
        append_str(lines, errno == ENOENT || errno == ENOTDIR
                   ? "\" Status=\"NotFound\"/>\r\n" : "\" Status=\"Unreadable\"/>\r\n");
        return 0;
    }
    while ((n = fread(chunk, 1, sizeof chunk, f)) > 0) {
        total += (long long) n;
    }
    read_ok = !ferror(f);
    fclose(f);
    if (!read_ok) {
        append_str(lines, "\" Status=\"Unreadable\"/>\r\n");
        return 0;
    }
    snprintf(size, sizeof size, "%lld", total);
    append_str(lines, "\" Status=\"Read\" Size=\"");
    append_str(lines, size);
    append_str(lines, "\"/>\r\n");
    return 1;
}

JNIEXPORT void JNICALL Java_com_ti_eps_nav_apptool_Transfer_init(JNIEnv *env, jobject self)
{
    initialized = 1;
}

JNIEXPORT jlong JNICALL Java_com_ti_eps_nav_apptool_Transfer_startTransaction(JNIEnv *env, jobject self,
                                                                                jstring xml)
{
    static const char attribute[] = "LocalFileName=\"";
    buffer lines = { 0 }, status = { 0 };
    const char *text, *p, *end;
    char *name;
    int files = 0, all_read = 1;
    jmethodID setStatusXML;

    append(&lines, "", 0);
    if (initialized && xml != NULL) {
        text = (*env)->GetStringUTFChars(env, xml, NULL);
        for (p = strstr(text, attribute); p != NULL; p = strstr(end, attribute)) {
            p += strlen(attribute);
            end = strchr(p, '"');
            if (end == NULL) {
                break;
            }
            name = unescape(p, (size_t) (end - p));
            all_read &= check_file(&lines, name);
            free(name);
            files++;
        }
        (*env)->ReleaseStringUTFChars(env, xml, text);
    }
    all_read = initialized && files > 0 && all_read;

    append_str(&status, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n<TransactionStatus Result=\"");
    append_str(&status, all_read ? "Success" : "Failure");
    append_str(&status, "\">\r\n");
    append_str(&status, lines.text);
    append_str(&status, "</TransactionStatus>\r\n");

    setStatusXML = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "setStatusXML",
                                       "(Ljava/lang/String;)V");
    if (setStatusXML != NULL) {
        (*env)->CallVoidMethod(env, self, setStatusXML, (*env)->NewStringUTF(env, status.text));
    }
    free(lines.text);
    free(status.text);
    return all_read ? 0 : -1;
}
