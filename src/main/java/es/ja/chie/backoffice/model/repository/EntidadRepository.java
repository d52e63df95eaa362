package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Entidad;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de entidades y de las secuencias de sus claves registrales.
 */
@Repository
public interface EntidadRepository extends JpaRepository<Entidad, Long>, JpaSpecificationExecutor<Entidad> {

	/** La entidad de la persona (la más reciente si hubiera varias). */
	@Query("SELECT e FROM Entidad e WHERE e.id = (SELECT MAX(e2.id) FROM Entidad e2 WHERE e2.persona.id = :idPersona)")
	Entidad findEntidadByPersona(@Param("idPersona") Long idPersona);

	/** Siguiente número de clave de agente vinculado, persona jurídica. */
	@Query(value = "SELECT SEQ_CLAVE_AV.NEXTVAL FROM DUAL", nativeQuery = true)
	Integer findSequenceClaveAV();

	/** Siguiente número de clave de corredor de seguros, persona jurídica. */
	@Query(value = "SELECT SEQ_CLAVE_CS.NEXTVAL FROM DUAL", nativeQuery = true)
	Integer findSequenceClaveCS();

	/** Siguiente número de clave de agente vinculado, persona física. */
	@Query(value = "SELECT SEQ_CLAVE_AVPF.NEXTVAL FROM DUAL", nativeQuery = true)
	Integer findSequenceClaveAVPF();

	/** Siguiente número de clave de corredor de seguros, persona física. */
	@Query(value = "SELECT SEQ_CLAVE_CSPF.NEXTVAL FROM DUAL", nativeQuery = true)
	Integer findSequenceClaveCSPF();
}
