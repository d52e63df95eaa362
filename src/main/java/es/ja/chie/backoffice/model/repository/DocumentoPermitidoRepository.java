package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.DocumentoPermitido;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de documentos permitidos.
 */
@Repository
public interface DocumentoPermitidoRepository extends JpaRepository<DocumentoPermitido, Long>, JpaSpecificationExecutor<DocumentoPermitido> {

	/** Documentos permitidos del expediente. */
	@Query("SELECT d FROM DocumentoPermitido d WHERE d.expediente.id = :idExpediente ORDER BY d.id")
	List<DocumentoPermitido> findDocumentoPermitidoByExpediente(@Param("idExpediente") Long idExpediente);
}
