-- Catálogo de condiciones de las tareas de tramitación (TRWSService.cargarCondicionesTarea).
-- Cada tarea se identifica por su etiqueta compuesta: la tarea y el tipo de expediente
-- (p. ej. CONFORMIDAD_SOLICITUD_INSC_F_CS), o la del estudio de la documentación en la fase de
-- actos de instrucción (ESTUDIO_DOCUMENTACION_INSCRIPCION, _MODIFICACION, _CANCELACION).
INSERT INTO BO_TCONDICIONES (CONDICION) VALUES
('La solicitud está firmada por el interesado o su representante'),
('Se acredita la identidad del solicitante'),
('Se acredita la representación'),
('Se aporta el justificante del pago de la tasa'),
('Se acredita la formación exigida'),
('Se aporta el seguro de responsabilidad civil o la garantía financiera'),
('Se aporta la documentación de la modificación'),
('Se aporta el documento que justifica la cancelación');

INSERT INTO BO_TTAREAS_CONDICIONES (TAREA, FK_CONDICION)
SELECT t.C1, c.PK_CONDICION
FROM (VALUES ('CONFORMIDAD_SOLICITUD_INSC_F_CS'), ('CONFORMIDAD_SOLICITUD_INSC_J_CS'),
      ('CONFORMIDAD_SOLICITUD_INSC_F_AV'), ('CONFORMIDAD_SOLICITUD_INSC_J_AV'),
      ('CONFORMIDAD_SOLICITUD_MOD_F_CS'), ('CONFORMIDAD_SOLICITUD_MOD_J_CS'),
      ('CONFORMIDAD_SOLICITUD_MOD_F_AV'), ('CONFORMIDAD_SOLICITUD_MOD_J_AV'),
      ('CONFORMIDAD_SOLICITUD_INS_MOD_AE_I'), ('CONFORMIDAD_SOLICITUD_INS_MOD_AE_M'),
      ('CONFORMIDAD_SOLICITUD_CAN_FJ_AE'), ('CONFORMIDAD_SOLICITUD_CAN_CS_AV')) t
CROSS JOIN BO_TCONDICIONES c
WHERE c.CONDICION IN ('La solicitud está firmada por el interesado o su representante',
      'Se acredita la identidad del solicitante', 'Se acredita la representación');

INSERT INTO BO_TTAREAS_CONDICIONES (TAREA, FK_CONDICION)
SELECT t.C1, c.PK_CONDICION
FROM (VALUES ('ESTUDIO_DOCUMENTACION_INSCRIPCION', 'Se aporta el justificante del pago de la tasa'),
      ('ESTUDIO_DOCUMENTACION_INSCRIPCION', 'Se acredita la formación exigida'),
      ('ESTUDIO_DOCUMENTACION_INSCRIPCION', 'Se aporta el seguro de responsabilidad civil o la garantía financiera'),
      ('ESTUDIO_DOCUMENTACION_MODIFICACION', 'Se aporta la documentación de la modificación'),
      ('ESTUDIO_DOCUMENTACION_CANCELACION', 'Se aporta el documento que justifica la cancelación')) t
JOIN BO_TCONDICIONES c ON c.CONDICION = t.C2;
