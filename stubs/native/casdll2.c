/*
 * Stand-in for the CAS engine library "CASDLL2" that com.ti.education.tii.TIICAS loads through
 * JNA (the engine can't be had here). It is not a CAS: it evaluates plain numeric expressions
 * (numbers, + - * / ^, unary minus and parentheses) and returns a negative error code for
 * anything else. Built by the Maven build into target/native/libCASDLL2.so.
 */
#include <math.h>
#include <stdio.h>
#include <string.h>

#define ERR_NOT_READY  -1
#define ERR_ARGUMENT   -2
#define ERR_SYNTAX     -3
#define ERR_DIVIDE     -4
#define ERR_DOMAIN     -5
#define ERR_MODE       -6

static int ready = 0;
/* Answer handed back to the caller; valid until the next evaluation. */
static char answer[64];

static const char *pos;
static int error;

static double expr(void);

static void skip_space(void)
{
    while (*pos == ' ' || *pos == '\t') {
        pos++;
    }
}

static double number(void)
{
    double value = 0, scale = 1;
    int digits = 0, exponent = 0, sign = 1;

    while (*pos >= '0' && *pos <= '9') {
        value = value * 10 + (*pos++ - '0');
        digits++;
    }
    if (*pos == '.') {
        pos++;
        while (*pos >= '0' && *pos <= '9') {
            scale /= 10;
            value += (*pos++ - '0') * scale;
            digits++;
        }
    }
    if (digits == 0) {
        error = ERR_SYNTAX;
        return 0;
    }
    if (*pos == 'e' || *pos == 'E') {
        pos++;
        if (*pos == '+' || *pos == '-') {
            sign = *pos++ == '-' ? -1 : 1;
        }
        if (*pos < '0' || *pos > '9') {
            error = ERR_SYNTAX;
            return 0;
        }
        while (*pos >= '0' && *pos <= '9') {
            exponent = exponent * 10 + (*pos++ - '0');
            if (exponent > 9999) {
                exponent = 9999;
            }
        }
    }
    return value * pow(10, sign * exponent);
}

static double primary(void)
{
    double value;

    skip_space();
    if (*pos == '(') {
        pos++;
        value = expr();
        skip_space();
        if (*pos != ')') {
            error = ERR_SYNTAX;
            return 0;
        }
        pos++;
        return value;
    }
    return number();
}

static double unary(void);

/* power := primary [ '^' unary ], so ^ binds right to left and tighter than unary minus */
static double power(void)
{
    double base = primary();

    skip_space();
    if (*pos == '^') {
        pos++;
        return pow(base, unary());
    }
    return base;
}

static double unary(void)
{
    skip_space();
    if (*pos == '-') {
        pos++;
        return -unary();
    }
    if (*pos == '+') {
        pos++;
        return unary();
    }
    return power();
}

static double term(void)
{
    double value = unary(), right;

    for (;;) {
        skip_space();
        if (*pos == '*') {
            pos++;
            value *= unary();
        } else if (*pos == '/') {
            pos++;
            right = unary();
            if (right == 0 && !error) {
                error = ERR_DIVIDE;
            }
            value /= right;
        } else {
            return value;
        }
    }
}

static double expr(void)
{
    double value = term();

    for (;;) {
        skip_space();
        if (*pos == '+') {
            pos++;
            value += term();
        } else if (*pos == '-') {
            pos++;
            value -= term();
        } else {
            return value;
        }
    }
}

int TIICAS_Init(void)
{
    ready = 1;
    return 0;
}

int TIICAS_Shutdown(void)
{
    ready = 0;
    return 0;
}

/*
 * The mode string of TIICAS: exact/approx, angle, real/complex, complex form, units. Each must be
 * one of the letters TIICAS writes or reads back; plain numbers come out the same in every mode.
 */
int TIICAS_SetModes(const char *mode)
{
    if (!ready) {
        return ERR_NOT_READY;
    }
    if (mode == NULL || strlen(mode) < 5
        || !strchr("AFPRE", mode[0]) || !strchr("DR", mode[1]) || !strchr("RC", mode[2])
        || !strchr("APRE", mode[3]) || !strchr("SE", mode[4])) {
        return ERR_MODE;
    }
    return 0;
}

int TIICAS_EvaluateString(const char *input, char **result)
{
    double value;
    char *c;

    if (!ready) {
        return ERR_NOT_READY;
    }
    if (input == NULL || result == NULL) {
        return ERR_ARGUMENT;
    }
    pos = input;
    error = 0;
    value = expr();
    skip_space();
    if (!error && *pos != '\0') {
        error = ERR_SYNTAX;
    }
    if (!error && !isfinite(value)) {
        error = ERR_DOMAIN;
    }
    if (error) {
        return error;
    }
    if (value == 0) {
        value = 0; /* no "-0" */
    }
    snprintf(answer, sizeof answer, "%.12g", value);
    /* the decimal point whatever the C locale */
    for (c = answer; *c; c++) {
        if (*c == ',') {
            *c = '.';
        }
    }
    *result = answer;
    return 0;
}
