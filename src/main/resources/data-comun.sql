-- Datos comunes que los servicios leen antes de que nadie pueda escribirlos.

-- Parametros generales (la clave es unica: ParametrosGeneralesService.findByClave)
INSERT INTO BO_TPARAMETROS_GENERALES (TIPO, CLAVE, VALOR, ESTADO) VALUES
('TIPO_ENTIDAD', 'MEDIADORES_CORREDOR_SEGUROS', 'Corredor de Seguros', 'AC'),
('TIPO_ENTIDAD', 'MEDIADORES_AGENTE_VINCULADO', 'Agente Vinculado', 'AC'),
('TIPO_ENTIDAD', 'MEDIADORES_AGENTE_EXCLUSIVO', 'Agente Exclusivo', 'AC'),
('TIPO_ESTADO', 'MEDIADORES_ALTA', 'Alta', 'AC'),
('TIPO_ESTADO', 'MEDIADORES_BAJA', 'Baja', 'AC'),
('TIPO_ESTADO', 'MEDIADORES_BAJA_CESE', 'Baja/Cese', 'AC'),
('TIPO_ESTADO', 'MEDIADORES_INACTIVO', 'Inactivo', 'AC'),
('TIPO_ESTADO', 'MEDIADORES_SUSPENDIDO', 'Suspendido', 'AC'),
('TIPO_ESTADO', 'MEDIADORES_PENDIENTE_DE_INSCRIPCION', 'Pendiente de inscripción', 'AC'),
('TIPO_ESTADO', 'MEDIADORES_PENDIENTE_DE_MODIFICACION', 'Pendiente de modificación', 'AC'),
('TIPO_ESTADO', 'MEDIADORES_PENDIENTE_DE_CANCELACION', 'Pendiente de cancelación', 'AC'),
('TIPO_SOLICITUD', 'REGISTROMEDIADORES_INSCRIPCION', 'Inscripción', 'AC'),
('TIPO_SOLICITUD', 'REGISTROMEDIADORES_MODIFICACION', 'Modificación', 'AC'),
('TIPO_SOLICITUD', 'REGISTROMEDIADORES_CANCELACION', 'Cancelación', 'AC'),
('TIPO_SOLICITUD', 'REGISTROMEDIADORES_INSCRIPCION_OFICIO', 'Inscripción de oficio', 'AC'),
('TIPO_SOLICITUD', 'REGISTROMEDIADORES_MODIFICACION_OFICIO', 'Modificación de oficio', 'AC'),
('TIPO_SOLICITUD', 'REGISTROMEDIADORES_CANCELACION_OFICIO', 'Cancelación de oficio', 'AC'),
('TIPO_HITO', 'TH_I', 'Inscripción', 'AC'),
('TIPO_HITO', 'TH_M', 'Modificación', 'AC'),
('TIPO_HITO', 'TH_C', 'Cancelación', 'AC'),
('TIPO_MODIFICACION', 'TH_M_DOMP', 'Domicilio', 'AC'),
('TIPO_MODIFICACION', 'TH_M_DS', 'Denominación social', 'AC'),
('TIPO_MODIFICACION', 'TH_M_SPS', 'Socios con participaciones significativas', 'AC'),
('TIPO_MODIFICACION', 'TH_M_EA', 'Entidades aseguradoras', 'AC'),
('TIPO_MODIFICACION', 'TH_M_MOA', 'Miembros del órgano de administración', 'AC'),
('TIPO_MODIFICACION', 'TH_M_MODRM', 'Responsables de la actividad de mediación', 'AC'),
('TIPO_MODIFICACION', 'TH_M_CRCP', 'Cobertura de responsabilidad civil profesional', 'AC'),
('TIPO_MODIFICACION', 'TH_M_AIE_UTE', 'Creación de AIE o UTE', 'AC'),
('TIPO_MODIFICACION', 'TH_M_CS', 'Capital social', 'AC'),
('TIPO_MODIFICACION', 'TH_M_DC', 'Datos de contacto', 'AC'),
('TIPO_MODIFICACION', 'TH_M_CF', 'Capacidad financiera', 'AC'),
('TIPO_MODIFICACION', 'TH_M_O', 'Otros', 'AC'),
('TIPO_MODIFICACION', 'TH_M_TDSAC', 'Titular del servicio de atención al cliente', 'AC'),
('TIPO_MODIFICACION', 'TH_M_PDC', 'Defensor del cliente', 'AC'),
('TIPO_MODIFICACION', 'TH_M_MRC', 'Modificación de datos del registro', 'AC'),
('TIPO_HITO_MIEMBRO', 'THM_NOMBRAMIENTO', 'Nombramiento', 'AC'),
('TIPO_HITO_MIEMBRO', 'THM_CESE', 'Cese', 'AC'),
('T_EXP_MED', 'INSC_F_CS', 'Inscripción de corredor de seguros, persona física', 'AC'),
('T_EXP_MED', 'INSC_J_CS', 'Inscripción de corredor de seguros, persona jurídica', 'AC'),
('T_EXP_MED', 'INSC_F_AV', 'Inscripción de agente vinculado, persona física', 'AC'),
('T_EXP_MED', 'INSC_J_AV', 'Inscripción de agente vinculado, persona jurídica', 'AC'),
('T_EXP_MED', 'INS_MOD_AE', 'Inscripción o modificación de agentes exclusivos', 'AC'),
('T_EXP_MED', 'CAN_FJ_AE', 'Cancelación de agentes exclusivos', 'AC'),
('T_EXP_MED', 'CAN_CS_AV', 'Cancelación de corredor de seguros o agente vinculado', 'AC'),
('T_EXP_MED', 'MOD_F_CS', 'Modificación de corredor de seguros, persona física', 'AC'),
('T_EXP_MED', 'MOD_J_CS', 'Modificación de corredor de seguros, persona jurídica', 'AC'),
('T_EXP_MED', 'MOD_F_AV', 'Modificación de agente vinculado, persona física', 'AC'),
('T_EXP_MED', 'MOD_J_AV', 'Modificación de agente vinculado, persona jurídica', 'AC');

-- Configuracion de cada operacion (tipo de expediente) con su procedimiento de Trew@:
-- un parametro por fila, obtenerConfiguracionByOperacion los reune por CODIGO_OPERACION.
INSERT INTO BO_TCONFIGURACIONES_TIPO_OPERACION (CODIGO_OPERACION, PARAMETRO, VALOR)
SELECT o.C1, p.C1, CASE p.C1
    WHEN 'CODIGO_OPERACION' THEN o.C1
    WHEN 'CODIGO_PROCEDIMIENTO_TREWA' THEN o.C2
    WHEN 'CODIGO_PROCEDIMIENTO_RPS' THEN o.C2
    WHEN 'AREA_FUNCIONAL' THEN 'RMS'
    WHEN 'AMBITO_COMPETENCIA' THEN 'AMBITO_AUTONOMICO'
    WHEN 'TRANSICION_INICIO' THEN 'INICIO' END
FROM (VALUES ('INSC_F_CS', 'IFCS'), ('INSC_J_CS', 'IJCS'), ('INSC_F_AV', 'IFAV'), ('INSC_J_AV', 'IJAV'),
      ('MOD_F_CS', 'MFCS'), ('MOD_J_CS', 'MJCS'), ('MOD_F_AV', 'MFAV'), ('MOD_J_AV', 'MJAV'),
      ('CAN_CS_AV', 'CCSAV'), ('INS_MOD_AE', 'IMAE'), ('CAN_FJ_AE', 'CFJAE')) o
CROSS JOIN (VALUES ('CODIGO_OPERACION'), ('CODIGO_PROCEDIMIENTO_TREWA'), ('CODIGO_PROCEDIMIENTO_RPS'),
      ('AREA_FUNCIONAL'), ('AMBITO_COMPETENCIA'), ('TRANSICION_INICIO')) p;

-- Contadores de NumeradorService (obtenerValorContador no los crea)
INSERT INTO BO_TCONTADORES (TIPO_CONTADOR, CODIGO, VALOR, ESTADO) VALUES
('NUMERADOR_EXPEDIENTE', 'EXP', 0, 'ACTIVO'),
('NUMERADOR_CLAVE_AE', 'NCAE', 0, 'ACTIVO'),
('NUMERADOR_CLAVE_AV_F', 'NCAV', 0, 'ACTIVO'),
('NUMERADOR_CLAVE_AV_J', 'NCAV', 0, 'ACTIVO'),
('NUMERADOR_CLAVE_CS_F', 'NCCS', 0, 'ACTIVO'),
('NUMERADOR_CLAVE_CS_J', 'NCCS', 0, 'ACTIVO');
