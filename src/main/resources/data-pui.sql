-- Tablas de equivalencias de la migración que leen las consultas del informe PUI
CREATE TABLE IF NOT EXISTS BO_TPAISES_MIGRA (
    CODIGO_PAIS_SIPFINJA VARCHAR2(10) PRIMARY KEY,
    ISO3166_N VARCHAR2(3)
);
CREATE TABLE IF NOT EXISTS BO_TCARGOS_CLAVE_MIGRA (
    CODIGO VARCHAR2(50) PRIMARY KEY,
    CLAVE VARCHAR2(10)
);
-- TO_NUMBER(valor, formato) de Oracle, que H2 no tiene y lee la consulta de socios del informe PUI; como el formato, sin ceros decimales de sobra
CREATE ALIAS IF NOT EXISTS TO_NUMBER AS 'java.math.BigDecimal toNumber(String valor, String formato) { return valor == null ? null : new java.math.BigDecimal(valor.trim()).stripTrailingZeros(); }';
